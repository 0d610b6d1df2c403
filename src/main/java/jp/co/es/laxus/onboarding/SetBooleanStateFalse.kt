/*
 * Wraps a Compose MutableState so that invoking this function sets it to false.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.MutableState

class SetBooleanStateFalse(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
