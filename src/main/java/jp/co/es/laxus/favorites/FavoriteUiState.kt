/*
 * Immutable favorites screen state of loading and error flags, categories, products and a tag, all
 * defaulting to false or empty.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo

data class FavoriteUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val categories: List<FavoriteCategory> = emptyList(),
    val products: List<ProductInfo> = emptyList(),
    val tag: String = "",
)
