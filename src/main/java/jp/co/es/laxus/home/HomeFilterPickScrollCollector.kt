/*
 * Collects item indexes and, for each one, logs it, jumps the list to that item with zero offset,
 * then triggers FeedbackGenerator's selection feedback on the view.
 */
package jp.co.es.laxus.home

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator
import kotlinx.coroutines.flow.FlowCollector

/*
 * 指定位置へスクロールする
 */
private class HomeFilterPickScrollCollector(val state : LazyListState, val view : View) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        DbgLog.d(HomeFilterPick.TAG, "scrollTo => $value")
        state.scrollToItem(value, 0)
        FeedbackGenerator.selection(view)
    }
}
