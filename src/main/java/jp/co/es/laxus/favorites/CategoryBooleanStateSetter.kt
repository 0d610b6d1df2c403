/*
 * Adapts a MutableState<Boolean> into a callback that writes its argument into the state.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState

class CategoryBooleanStateSetter(private val state: MutableState<Boolean>): (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        state.value = flag
    }
}
