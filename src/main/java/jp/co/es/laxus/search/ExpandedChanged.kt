/*
 * Callback that writes each received Boolean into the shared expanded state holder.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.MutableState

private class ExpandedChanged(private val expanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        this.expanded.value = it
    }
}
