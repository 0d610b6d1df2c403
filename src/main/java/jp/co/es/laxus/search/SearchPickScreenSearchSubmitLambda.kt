/*
 * Handles a submitted query much like the change handler, but it does not store the text. It
 * filters the view model and, if scrollToTop is set, animates the pager to index 1.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchPickScreenSearchSubmitLambda(
    private val searchViewModel: SearchViewModel,
    private val scrollToTop: Boolean,
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) {
    operator fun invoke(it: String) {
        searchViewModel.filter(it)
        // 検索ページ(1ページ目)へ移動
        if (scrollToTop) {
            scope.launch {
                pagerState.animateScrollToPage(1)
            }
        }
    }
}
