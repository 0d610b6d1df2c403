/*
 * Callback that sets the shared expanded state to false, whatever its prior value.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.MutableState

private class SearchClosed(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        this.expanded.value = false
    }
}
