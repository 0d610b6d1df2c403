/*
 * Supplies the ViewModelStore of the lazily resolved owner, forcing that owner only when invoked.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProducerAlt(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
