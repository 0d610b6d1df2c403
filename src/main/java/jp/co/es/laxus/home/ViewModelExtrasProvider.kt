/*
 * Picks creation extras for a lazily resolved store owner: the producer's extras if given, else
 * the owner's defaults, else empty extras.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer
        // Reading lazy.value here resolves the owner on first use, and only when no producer is
        // set.
        return factoryPromise?.invoke() ?: lazy.value.let { storeOwner ->
            if (storeOwner is HasDefaultViewModelProviderFactory)
                storeOwner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
