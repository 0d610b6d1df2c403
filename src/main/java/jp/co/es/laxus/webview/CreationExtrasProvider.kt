/*
 * Resolves ViewModel creation extras. A caller lambda wins; otherwise the owner's default extras
 * are used when it provides them, and CreationExtras.Empty when it does not.
 */
package jp.co.es.laxus.webview

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Retrieves [CreationExtras] from the user or lazyOwner with [HasDefaultViewModelProviderFactory].
 */
class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Reading lazyOwner.value here defers resolving the owner until extras are first
        // requested.
        return extrasProvider?.invoke() ?: lazyOwner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
