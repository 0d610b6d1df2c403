/*
 * Each call reads the list's current layout and returns the first visible item's index, or null
 * when nothing is visible.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.lazy.LazyListState

/**
 * 表示中の先頭項目のインデックスを取得
 */
internal class FirstVisibleIndex(
    private val listState: LazyListState
) : () -> Int? {
    override fun invoke(): Int? = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index
}
