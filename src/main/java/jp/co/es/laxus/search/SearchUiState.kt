package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchParam

/**
 * Represents the search UI state
 */
data class SearchUiState(
    val isLoading: Boolean = false,
    val brand: List<SearchParam> = emptyList(),
    val category: List<SearchParam> = emptyList(),
    val color: List<SearchParam> = emptyList(),
    val size: List<SearchParam> = emptyList(),
    val weight: List<SearchParam> = emptyList(),
    val tag: List<SearchParam> = emptyList(),
    val scene: List<SearchParam> = emptyList(),
    val keyword: List<SearchParam> = emptyList(),
    val suggest: List<SearchParam> = emptyList(),
    val history: List<SearchInfo> = emptyList()
)
