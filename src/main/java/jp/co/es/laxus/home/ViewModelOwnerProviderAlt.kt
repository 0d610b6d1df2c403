/*
 * Expression form of ViewModelOwnerProvider; each call runs the producer again, uncached.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProviderAlt(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke() = producer()
}
