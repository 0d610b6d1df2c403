/*
 * Creates a LazyListState whose first visible index and offset are kept in rememberSaveable state,
 * so a recreated list starts at the saved place. The saved values are read only when
 * rememberLazyListState first creates its state. Later writes through the two setters do not move
 * an existing list.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * 画面から外れても(再表示・再生成時に)スクロール位置を復元するLazyListState
 *
 * The position is saved when the list leaves composition and restored when it is composed again.
 */
@Composable
fun rememberSavableListState(): LazyListState {
    val savedIndex = rememberSaveable { mutableStateOf(0) }
    val savedOffset = rememberSaveable { mutableStateOf(0) }
    val listState = rememberLazyListState(savedIndex.value, savedOffset.value)
    DisposableEffect(listState) {
        ListStateSaver(listState, savedIndex, savedOffset)
    }
    return listState
}

internal fun setSavedFirstVisibleItemIndex(state: MutableState<Int>, index: Int) {
    state.value = index
}

internal fun setSavedFirstVisibleItemScrollOffset(state: MutableState<Int>, offset: Int) {
    state.value = offset
}
