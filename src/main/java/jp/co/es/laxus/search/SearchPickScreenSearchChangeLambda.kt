/*
 * Handles each edit of the search text. It filters the view model, mirrors the text into
 * queryState, and, when scrollToTop is set, animates the pager to index 1.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchPickScreenSearchChangeLambda(
    private val searchViewModel: SearchViewModel,
    private val scrollToTop: Boolean,
    private val scope: CoroutineScope,
    private val queryState: MutableState<String>,
    private val pagerState: PagerState
) {
    operator fun invoke(it: String) {
        searchViewModel.filter(it)
        queryState.value = it
        // 検索ページ(1ページ目)へ移動
        if (scrollToTop) {
            // When scrollToTop is false the pager stays on its current page.
            scope.launch {
                pagerState.animateScrollToPage(1)
            }
        }
    }
}
