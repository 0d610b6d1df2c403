/*
 * Draws one pager page by reading that page's tab entry and showing the favorite product, brand or
 * category list its index selects. Shared MutableState holders for products, the filter flag and
 * the category flag are handed down with setter callbacks. The child lists write back into state
 * the caller owns, and the next recomposition reads it. Brand and category taps go through
 * navigator objects built here on the view model and NavController.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import kotlin.Pair

class FavoriteTopPageContent(
    private val tabs: List<Pair<Int, String>>,
    private val model: FavoriteViewModel,
    private val products: List<ProductInfo>,
    private val pagerState: PagerState,
    private val productState: MutableState<List<ProductInfo>>,
    private val filterFlag: MutableState<Boolean>,
    private val listState: LazyListState,
    private val categoryFlag: MutableState<Boolean>,
    private val allFlag: State<Boolean>,
    private val filterState: State<FavoriteFilter>,
    private val navController: NavController,
    private val uiState: State<FavoriteUiState>
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(
        flag: PagerScope,
        page: Int
    ) {
        // The tab's first value decides the content, not the page number, so reordering tabs
        // changes what a page shows.
        val index = tabs[page].first
        // Tab index: 0 = products, 1 = brands, 2 = categories
        when (index) {
            0 -> {
                val empty = FavoriteCategory(-101)
                // The fifth argument is true when allFlag is set or any non-TYPE_ALL filter is
                // active. The seventh is true only while the pager's current page is 0.
                FavoriteProductList(
                    model,
                    empty,
                    products,
                    "main/favorite",
                    allFlag.value || filterState.value.type != FavoriteFilterType.TYPE_ALL,
                    filterFlag.value,
                    pagerState.currentPage == 0,
                    productState.value,
                    { productState.value = it },
                    FilterBooleanStateSetter(filterFlag)
                )
            }
            1 -> {
                FavoriteBrandList(
                    model,
                    FavoriteBrandNavigator(model, navController)
                )
            }
            2 -> {
                // The category list gets its items from the current FavoriteUiState snapshot.
                FavoriteCategoryList(
                    model,
                    listState,
                    uiState.value.categories,
                    categoryFlag.value,
                    CategoryBooleanStateSetter(categoryFlag),
                    FavoriteCategoryNavigator(model, navController)
                )
            }
            else -> { }
        }
    }
}
