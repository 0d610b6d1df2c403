/*
 * Expression-form twin of ViewModelFactoryProvider: the lazy owner's default factory if it
 * provides one, else the fragment's default factory.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProviderAlt(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading lazy.value may create the owner on the first call.
     */
    override fun invoke() = lazy.value.let { storeOwner ->
        (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
    } ?: fragment.defaultViewModelProviderFactory
}
