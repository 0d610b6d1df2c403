/*
 * Adapts a per-item span function to the index-based form a lazy grid asks for. The scope is
 * forwarded unchanged, and the index selects items[idx], throwing if it is out of range.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import jp.co.es.laxus.models.entity.SearchItem

private class SearchByCategorySpanAt(
    private val spanOf: (LazyGridItemSpanScope, SearchItem) -> GridItemSpan,
    private val items: List<SearchItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(gridSpanScope: LazyGridItemSpanScope, idx: Int): GridItemSpan = spanOf(gridSpanScope, items[idx])
}
