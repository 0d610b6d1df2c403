package jp.co.es.laxus.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo

/**
 * Favorites product list screen. When isTopLevel is true it opens its own list on first
 * composition and leaves back presses to enclosing handlers.
 */
@Composable
fun FavoriteProductListScreen(
    navController: NavController,
    viewModel: FavoriteViewModel,
    isTopLevel: Boolean = false
) {
    val productListUiState by viewModel.productListUiState.collectAsState()
    val isAvailableOnly by viewModel.isAvailableOnly.collectAsState()
    val currentFilter by viewModel.currentFilter.collectAsState()
    val currentSortOrder by viewModel.currentSortOrder.collectAsState()

    val title = when {
        currentFilter.type == FavoriteFilterType.TYPE_FAVORITE_BRAND -> {
            // An empty brand value falls back to the all-brands label, so the brand-filter title
            // is never empty.
            currentFilter.value.ifEmpty { stringResource(R.string.favorite_brand_all_brands) }
        }
        else -> productListUiState.category.name
    }

    // Shared by the navigation icon, the actions and the content, and used as a key for clearing
    // productList.
    val isExpanded = remember { mutableStateOf(false) }
    val productList = remember { mutableStateOf<List<ProductInfo>>(arrayListOf()) }
    
    // Clear the product list whenever the expanded state, availability filter, filter or sort order changes
    LaunchedEffect(isExpanded.value, isAvailableOnly, currentFilter, currentSortOrder) {
        // Assigns a new list rather than clearing in place, so the state change triggers
        // recomposition.
        productList.value = arrayListOf()
    }
    
    // Keyed on title, so a view event is sent each time the title changes; nothing is sent while
    // the title is empty.
    LaunchedEffect(title) {
        if (title.isNotEmpty()) {
            val screenName = if (currentFilter.type == FavoriteFilterType.TYPE_FAVORITE_BRAND) {
                "main/favorite/product_list_in_favorite_brand"
            } else {
                "main/favorite/product_list"
            }
            KarteUtils.view(screenName, title)
        }
    }

    // Disabled at top level, so back presses fall through to the enclosing handler instead of
    // popping this screen.
    BackHandler(enabled = !isTopLevel) {
        navController.popBackStack()
    }

    LaunchedEffect(Unit) {
        if (isTopLevel) {
            // Runs once per entry into composition, so the fixed category id is requested only on
            // first display, not on recomposition.
            viewModel.navigateToProductList(category = FavoriteCategory(id = -101))
        }
    }

    Scaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CustomTopAppBar(
                    title = title,
                    navigationIcon = {
                        FavoriteProductListTopBarNavigation(
                            productList = productList,
                            productListUiState = productListUiState,
                            isExpanded = isExpanded,
                            navController = navController,
                            viewModel = viewModel
                        )
                    },
                    actions = {
                        FavoriteProductListTopBarActions(
                            isExpanded = isExpanded,
                            productListUiState = productListUiState
                        )
                    }
                )

                val currentSortOrder by viewModel.currentSortOrder.collectAsState()
                
                // AvailabilityOnly and SortOrder Row
                FavoriteSearchResultFunctionRow(
                    isAvailableOnly = isAvailableOnly,
                    sortOrderTitle = viewModel.sortOrderTitleList[currentSortOrder],
                    isHighlighted = false,
                    onClick = {
                        FavoriteSortOrderClick(
                            viewModel = viewModel,
                            isAvailableOnly = isAvailableOnly
                        )
                    }
                )
            }
        },
        backgroundColor = UIColor.White
    ) { paddingValues ->
        LoadingContent(
            productListUiState.isLoading,
            false,
            Modifier.padding(paddingValues)
        ) {
            FavoriteProductListContent(
                viewModel = viewModel,
                productList = productList,
                isExpanded = isExpanded,
                productListUiState = productListUiState,
                isAvailableOnly = isAvailableOnly
            )
        }
    }
}
