/*
 * For each index it receives, this collector logs it, jumps the lazy list straight to that item
 * without animation, and then plays selection haptic feedback through the view.
 */
package jp.co.es.laxus.search

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator
import kotlinx.coroutines.flow.FlowCollector

/**
 * インデックスリストのスクロール処理用コレクタ。
 */
private class IndexListScrollCollector(
    private val listState: LazyListState,
    private val view: View
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        DbgLog.d(SearchPick.TAG, "scrollTo => $value")
        // This suspends until the jump finishes, so the feedback comes after the list has moved.
        listState.scrollToItem(value)
        FeedbackGenerator.selection(view)
    }
}
