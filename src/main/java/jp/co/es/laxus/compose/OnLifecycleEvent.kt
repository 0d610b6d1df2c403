/*
 * Observes the lifecycle of the current LocalLifecycleOwner while composed. Events go to the
 * newest onEvent through a State read at event time.
 */
package jp.co.es.laxus.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 表示中の画面のLifecycleイベントを受け取る
 *
 * @param onEvent イベント発生時のアクション
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner. A new owner disposes this effect through LifecycleObserverRemoval and
    // registers a fresh observer.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleStateObserver(eventHandler)
        // addObserver brings the observer up to the current state, so on a resumed screen it
        // receives ON_CREATE, ON_START and ON_RESUME at once.
        lifecycle.addObserver(observer)
        LifecycleObserverRemoval(lifecycle, observer)
    }
}

/**
 * The latest onEvent, read at event time.
 */
internal fun onLifecycleEventCallback(
    state: State<(LifecycleOwner, Lifecycle.Event) -> Unit>
): (LifecycleOwner, Lifecycle.Event) -> Unit = state.value
