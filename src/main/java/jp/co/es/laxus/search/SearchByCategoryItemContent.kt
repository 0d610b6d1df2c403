/*
 * Renders the grid cell at idx by passing items[idx] and the click handler to
 * SearchByCategoryCell. A new sink is built on each call, but every sink appends to the same
 * dpSink list.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import jp.co.es.laxus.models.entity.SearchItem

private class SearchByCategoryItemContent(
    private val items: List<SearchItem>,
    private val onItemClick: (SearchItem) -> Unit,
    private val dpSink: MutableList<Dp>,
) {

    @Composable
    operator fun invoke(item: LazyGridItemScope, idx: Int) {
        SearchByCategoryCell(items[idx], onItemClick, SearchByCategoryDpSink(dpSink))
    }
}
