/*
 * Turns a page index into an animated pager scroll, launched in the given scope because
 * animateScrollToPage suspends.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchPickScreenPageChangeLambda(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) {
    operator fun invoke(page: Int) {
        scope.launch {
            pagerState.animateScrollToPage(page)
        }
    }
}
