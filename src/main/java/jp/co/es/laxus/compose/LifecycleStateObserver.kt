package jp.co.es.laxus.compose

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Named lifecycle observer that reads the current callback from snapshot state
 * on every event.
 */
internal class LifecycleStateObserver(
    private val state: State<(LifecycleOwner, Lifecycle.Event) -> Unit>,
) : LifecycleEventObserver {
    /**
     * The callback is looked up from state on each event rather than held, so an updated state
     * applies without re-registering this observer.
     */
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        onLifecycleEventCallback(state).invoke(owner, event)
    }
}
