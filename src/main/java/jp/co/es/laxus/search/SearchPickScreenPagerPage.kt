/*
 * Draws one pager page for the search pick screen, chosen by the integer key paired with that page
 * in list. Key 0 shows the favourite brand list from a Hilt-provided FavoriteViewModel. Its brand
 * clicks push ids into SearchViewModel, call onPicked, then clear them. Key 1 delegates to
 * SearchPick with searchType.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import jp.co.es.laxus.favorites.FavoriteBrandListInternal
import jp.co.es.laxus.favorites.FavoriteBrandListUiState
import jp.co.es.laxus.favorites.FavoriteViewModel

class SearchPickScreenPagerPage(
    private val list: List<Pair<Int, String>>,
    private val searchViewModel: SearchViewModel,
    private val searchType: Int,
    private val onPicked: () -> Unit
) {
    /**
     * Reads the current value inside composition, so a change to the collected flow recomposes the
     * page.
     */
    private fun uiState(state: State<FavoriteBrandListUiState>): FavoriteBrandListUiState {
        return state.value
    }

    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // An index past the end of list throws, and a key other than 0 or 1 leaves the page empty.
        when (this.list[page].first) {
            0 -> {
                val favoriteViewModel: FavoriteViewModel = hiltViewModel()
                val uiState = uiState(favoriteViewModel.favoriteBrandListUiState.collectAsState())
                // Only brands flagged favorite are shown and used for select-all, while popular
                // brands pass through unfiltered.
                val favorites = uiState.favoriteBrands.filter { it.favorite }
                FavoriteBrandListInternal(favoriteViewModel = favoriteViewModel,
                    favoriteBrands = favorites,
                    popularBrands = uiState.popularBrands,
                    from = "search/brand/favorite",
                    onBrandClick = {
                        if (it.id.isEmpty()) {
                            // 全件選択
                            favorites.forEach { param ->
                                searchViewModel.addSelectedId(param.id)
                            }
                        } else {
                            // The ids exist only while onPicked runs, because clearing afterwards
                            // stops the next pick from inheriting them.
                            searchViewModel.addSelectedId(it.id)
                        }
                        onPicked()
                        searchViewModel.clearSelectedId()
                    })
            }
            1 -> {
                SearchPick(searchViewModel, this.searchType, onPicked)
            }
        }
    }
}
