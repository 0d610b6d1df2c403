/*
 * On disposal, copies the list's first visible index and scroll offset into two mutable states,
 * keeping the position for later restoring.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Saves the [LazyListState] position when the list is disposed. */
class ListStateSaver(
    private val listState: LazyListState,
    private val indexState: MutableState<Int>,
    private val offsetState: MutableState<Int>,
) : DisposableEffectResult {
    override fun dispose() {
        // Both values are read from the live list state at the moment of disposal.
        setSavedFirstVisibleItemIndex(
            indexState,
            listState.firstVisibleItemIndex,
        )
        setSavedFirstVisibleItemScrollOffset(
            offsetState,
            listState.firstVisibleItemScrollOffset,
        )
    }
}
