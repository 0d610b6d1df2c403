/*
 * Supplies view-model creation extras for a fragment: the given producer wins, otherwise the
 * hosting activity's defaults are used.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer
        // This fallback throws unless the fragment is attached to an activity.
        return factoryPromise?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
