/*
 * Returns typeOf(items[idx]) for a grid index, and an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchItem

private class SearchByCategoryContentTypeAt(
    private val typeOf: (SearchItem) -> Any?,
    private val items: List<SearchItem>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = typeOf(items[idx])
}
