/*
 * Hosts the favorites pager as a HorizontalPager driven by the caller's PagerState. For each page
 * it composes, it builds a FavoriteTopPageContent from the same constructor values and invokes it
 * with the pager scope and page number. Every state holder passes through unchanged, so all pages
 * read and write the single set owned by the caller.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import jp.co.es.laxus.models.entity.ProductInfo
import kotlin.Pair

class FavoriteTopPagerContent(
    private val pagerState: PagerState,
    private val tabs: List<Pair<Int, String>>,
    private val model: FavoriteViewModel,
    private val products: List<ProductInfo>,
    private val productState: MutableState<List<ProductInfo>>,
    private val filterFlag: MutableState<Boolean>,
    private val listState: LazyListState,
    private val categoryFlag: MutableState<Boolean>,
    private val allFlag: State<Boolean>,
    private val filterState: State<FavoriteFilter>,
    private val navController: NavController,
    private val uiState: State<FavoriteUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A fresh page-content object is built on each page composition. It keeps no state of its
        // own, so recreating it loses nothing.
        HorizontalPager(state = pagerState) { page ->
            FavoriteTopPageContent(
                tabs,
                model,
                products,
                pagerState,
                productState,
                filterFlag,
                listState,
                categoryFlag,
                allFlag,
                filterState,
                navController,
                uiState
            ).invoke(this, page)
        }
    }
}
