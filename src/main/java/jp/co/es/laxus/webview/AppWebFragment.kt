package jp.co.es.laxus.webview

import android.os.Bundle
import androidx.core.os.bundleOf

class AppWebFragment : WebBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set TAG before super.onCreate so anything WebBaseFragment.onCreate does with TAG sees
        // this class's name.
        TAG = AppWebFragment::class.java.simpleName
        super.onCreate(savedInstanceState)
    }
    companion object {
        /**
         *  func params
         *  url: URL stored under "url" in the fragment arguments
         */
        fun newInstance(url: String) = AppWebFragment().apply {
            arguments = bundleOf("url" to url)
        }
    }
}
