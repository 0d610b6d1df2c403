/*
 * Delegates to the wrapped producer on every call, without caching the store owner.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.ViewModelStoreOwner

 class ViewModelOwnerProvider(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
