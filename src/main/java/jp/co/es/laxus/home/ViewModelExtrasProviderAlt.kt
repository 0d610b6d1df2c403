/*
 * Makes the same extras choice as ViewModelExtrasProvider in expression form: producer first, then
 * the owner's default extras, then empty extras.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProviderAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke()
        ?: lazy.value.let { storeOwner ->
            if (storeOwner is HasDefaultViewModelProviderFactory) {
                storeOwner.defaultViewModelCreationExtras
            } else {
                // Owners without a default factory, such as a bare store owner, get empty extras.
                CreationExtras.Empty
            }
        }
}
