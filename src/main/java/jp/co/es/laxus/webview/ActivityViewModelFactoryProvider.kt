/*
 * Exposes the hosting activity's default ViewModel factory as a no-argument function, so
 * activity-scoped ViewModels get the activity's factory.
 */
package jp.co.es.laxus.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelProvider.Factoryの一用途。
 * FragmentActivity にバインドされた factory を返すために統一のインターフェースを返す。
 */
class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
