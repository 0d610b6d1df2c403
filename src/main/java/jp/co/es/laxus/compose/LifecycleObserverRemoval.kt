/*
 * Detaches the given observer from the given lifecycle when Compose disposes the effect that
 * returned this result.
 */
package jp.co.es.laxus.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Disposal adapter for lifecycle observers registered through [DisposableEffect]. */
class LifecycleObserverRemoval(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removal only works on the same observer instance that was added.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
