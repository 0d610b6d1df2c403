/*
 * Picks a ViewModel factory. The lazily resolved owner's default factory is used when the owner
 * offers one; otherwise the fragment's own default factory is used.
 */
package jp.co.es.laxus.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModelProvider.Factoryの一用途。
 * ViewModelProvider.Factoryを返すために統一のインターフェースを返す。
 */
class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // For example, a bare ViewModelStoreOwner makes the let yield null, so the elvis falls
        // back to fragment.defaultViewModelProviderFactory.
        return lazyOwner.value.let {
            if (it is HasDefaultViewModelProviderFactory) {
                it.defaultViewModelProviderFactory
            } else {
                null
            }
        } ?: fragment.defaultViewModelProviderFactory
    }
}
