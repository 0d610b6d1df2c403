/*
 * Builds the brand-list UI state from a search-params response, where a null response means
 * loading and otherwise favorites are sorted and popular brands are resolved.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.models.entity.SearchParam
import kotlin.comparisons.compareBy

internal fun buildFavoriteBrandListUiState(
    response: SearchParamsResponse?,
    showSortDialog: Boolean
): FavoriteBrandListUiState {
    if (response == null) {
        return FavoriteBrandListUiState(isLoading = true)
    }
    // Titles starting with a Latin letter first, then by section index
    val sort = compareBy<SearchParam> { !it.title.matches(Regex("^[a-zA-Z].*")) }.thenBy { it.sectionIndex }

    return FavoriteBrandListUiState(
        favoriteBrands = response.searchBrandParams.sortedWith(sort),
        popularBrands = response.popularBrandParams.mapNotNull { popularBrandParam ->
            response.searchBrandParams.firstOrNull {
                it.id == popularBrandParam.id
            }
        },
        showSortDialog = showSortDialog
    )
}
