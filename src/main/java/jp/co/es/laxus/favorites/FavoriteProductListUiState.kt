/*
 * Holds loading, error and category state for the favorites product list screen.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory

data class FavoriteProductListUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val category: FavoriteCategory = FavoriteCategory(-999),
)
