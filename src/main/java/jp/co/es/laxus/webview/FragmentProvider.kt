/*
 * Wraps a fixed fragment in a no-argument function; every call returns that same instance.
 */
package jp.co.es.laxus.webview

import androidx.fragment.app.Fragment

/**
 * ViewModelStoreOwnerの一用途。
 * Fragmentを返すために統一のインターフェースを返す。
 */
class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
