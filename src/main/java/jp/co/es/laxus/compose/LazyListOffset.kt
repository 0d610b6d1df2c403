package jp.co.es.laxus.compose

import androidx.compose.foundation.lazy.LazyListState

/** Reads the first visible item index plus its scroll offset from a [LazyListState]. */
internal class LazyListOffset(
    private val state: LazyListState,
) : () -> Int {
    /**
     * Neither term is negative, so the sum is 0 only at index 0 with offset 0; index 2 and offset
     * 0 gives 2.
     */
    override fun invoke(): Int = state.firstVisibleItemIndex + state.firstVisibleItemScrollOffset
}
