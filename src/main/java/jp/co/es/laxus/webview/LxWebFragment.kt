/*
 * Acts as a plain WebBaseFragment, only setting TAG before the base onCreate runs.
 */
package jp.co.es.laxus.webview

import android.os.Bundle

class LxWebFragment : WebBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        TAG = LxWebFragment::class.java.simpleName
        super.onCreate(savedInstanceState)
    }
}
