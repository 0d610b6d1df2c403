/*
 * Shows a back button whose tap logs, resets the model's selection to the ids captured when this
 * object was built, then calls onBack.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable
import jp.co.es.laxus.compose.BackIconButton
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.utils.DbgLog

/*
 * 戻るボタンの表示
 */
internal class HomeFilterPickScreenBackContent(val model: HomeFilterViewModel,
                                              val selectedIds: List<String>,
                                              val onBack: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Restoring comes before onBack, so the selection is back to the captured list before the
        // caller leaves.
        BackIconButton(onClick = {
            DbgLog.d(HomeFilterPick.TAG, "onBack")
            model.restoreSelectedIds(selectedIds)
            onBack()
        })
    }
}
