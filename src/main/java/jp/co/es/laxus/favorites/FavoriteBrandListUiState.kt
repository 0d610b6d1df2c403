/*
 * Immutable state holding a loading flag, favorite and popular SearchParam lists, and two flags,
 * all defaulting empty or false.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.SearchParam

data class FavoriteBrandListUiState(
    val isLoading: Boolean = false,
    val favoriteBrands: List<SearchParam> = emptyList(),
    val popularBrands: List<SearchParam> = emptyList(),
    val forceUpdate: Boolean = false,
    val showSortDialog: Boolean = false,
)
