/*
 * Supplies ViewModel creation extras for a fragment. An explicit extras lambda wins; otherwise the
 * hosting activity's default extras are used.
 */
package jp.co.es.laxus.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Retrieves [CreationExtras] from the user or activity with [HasDefaultViewModelProviderFactory].
 */
class ActivityCreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke only while attached.
        return extrasProvider?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
