/*
 * Produces CreationExtras for ViewModel creation: an explicit producer wins, otherwise the owner's
 * defaults are used.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducer(private val f: (() -> CreationExtras)?, private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        f?.let {
            return it()
        }
        // Owners without default factory support yield CreationExtras.Empty, and the lazy owner is
        // forced only on this path.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
            CreationExtras.Empty
    }
}
