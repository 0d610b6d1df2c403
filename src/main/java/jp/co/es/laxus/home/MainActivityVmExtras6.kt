/*
 * Gives creation extras on each invoke, taking the producer's non-null result when present and
 * falling back to the activity's defaults.
 */
package jp.co.es.laxus.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityVmExtras6(
    private val producer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = producer?.let { it() } ?: activity.defaultViewModelCreationExtras
}
