/*
 * Holds one MutableState and, on each invoke, writes the given InputState into it, replacing the
 * previous value.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.MutableState

/** InputState の MutableState を新しい値で置き換える。 */
private class InputStateUpdater(
    private val state: MutableState<InputState>,
) : (InputState) -> Unit {
    override fun invoke(newState: InputState) {
        state.value = newState
    }
}
