/*
 * Watches a scroll state through snapshotFlow and reports whether the top has been reached. One
 * variant takes a ScrollState. Two take a LazyListState: one judges by first index and offset, the
 * other by the visible items. Each keeps the latest callback in rememberUpdatedState, so passing a
 * new lambda does not restart collection; only a change of the state object does.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow

/**
 * スクロール位置が先頭かどうかを通知する(Column等のScrollState)
 *
 * @param scrollState 監視するScrollState
 * @param onScrollToTop 先頭ならtrue、それ以外はfalse
 */
@Composable
fun NotifierOnScrollToTop(scrollState: ScrollState, onScrollToTop: (Boolean) -> Unit) {
    val onChanged = rememberUpdatedState(onScrollToTop)
    // Keyed on the state object. Passing a different ScrollState cancels this collection and
    // starts a new one on the new state.
    LaunchedEffect(scrollState) {
        ScrollToTopMapFlow(snapshotFlow(ScrollStateValue(scrollState)))
            .collect(ScrollFlagCollector { onChanged.value(it) })
    }
}

/**
 * スクロール位置が先頭かどうかを通知する(LazyListState、先頭項目の位置とオフセットで判定)
 *
 * @param state 監視するLazyListState
 * @param onScrollToTop 先頭ならtrue、それ以外はfalse
 */
@Composable
fun NotifierOnScrollToTop(state: LazyListState, onScrollToTop: (Boolean) -> Unit) {
    val onChanged = rememberUpdatedState(onScrollToTop)
    LaunchedEffect(state) {
        ListScrollToTopMapFlow(snapshotFlow(LazyListOffset(state)))
            .collect(ListScrollFlagCollector { onChanged.value(it) })
    }
}

/**
 * 先頭項目が表示位置の先頭かどうかを通知する(LazyListState、表示中の先頭項目で判定)
 *
 * @param listState 監視するLazyListState
 * @param onScrollToTop 先頭ならtrue、それ以外(項目なしを含む)はfalse
 */
@Composable
fun NotifierOnLazyScrollToTop(listState: LazyListState, onScrollToTop: (Boolean) -> Unit) {
    val onChanged = rememberUpdatedState(onScrollToTop)
    LaunchedEffect(listState) {
        LazyScrollToTopMapFlow(snapshotFlow(FirstVisibleIndex(listState)))
            .collect(ScrollToTopCollector { onChanged.value(it) })
    }
}
