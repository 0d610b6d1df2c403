/*
 * Expression form of ViewModelStoreFromLazy: reads the lazy owner's view-model store on each call.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreFromLazyAlt(
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke() = lazy.value.viewModelStore
}
