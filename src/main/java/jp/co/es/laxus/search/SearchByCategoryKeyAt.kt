/*
 * Maps a grid index to keyOf(items[idx]), and out-of-range indexes throw.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchItem

private class SearchByCategoryKeyAt(
    private val keyOf: (SearchItem) -> Any,
    private val items: List<SearchItem>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = keyOf(items[idx])
}
