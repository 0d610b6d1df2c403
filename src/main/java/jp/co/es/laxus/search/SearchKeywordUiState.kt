/*
 * Holds the keyword screen's search mode and its parameter list, starting in keyword mode with no
 * entries.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam

data class SearchKeywordUiState(
    val mode: SearchItem.SearchType = SearchItem.SearchType.SEARCH_ITEM_KEYWORD,
    val list: List<SearchParam> = emptyList()
)
