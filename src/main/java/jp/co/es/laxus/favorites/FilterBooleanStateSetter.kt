/*
 * Adapts a MutableState<Boolean> into a callback that assigns each Boolean it receives.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState

class FilterBooleanStateSetter(private val state: MutableState<Boolean>): (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        state.value = flag
    }
}
