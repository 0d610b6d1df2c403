/*
 * Handles a result Bundle carrying the chosen sort position: it updates the title and
 * selected-index states, stores and sends the index through the view model, then reloads the
 * product list. The requestKey is ignored.
 */
package jp.co.es.laxus.compose

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import jp.co.es.laxus.search.HomeFilterViewModel

/**
 * 並び替え設定画面の設定変更を返す処理
 */
internal class HomeFilterResultListener(
    private val model: HomeFilterViewModel,
    private val context: Context,
    private val sortTitle: MutableState<String>,
    private val selectedIndex: MutableIntState
) : (String, Bundle) -> Unit {
    /**
     * A missing current_index yields 0; an index past the end of homeSortOrderTitleList throws at
     * the title lookup, before any state or model changes.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        // インデックスの取得
        val currentIndex = bundle.getInt("current_index", 0)
        // 表示用文字列の保存
        sortTitle.value = model.homeSortOrderTitleList[currentIndex]
        // インデックスの保存
        model.putHomeSortOrderIndex(currentIndex)
        // インデックスに合わせたview設定
        selectedIndex.intValue = currentIndex
        // 並び順の送信
        model.sendHomeFilterInfoListOrder(currentIndex)
        // The reload runs last, after the new index is stored and sent.
        model.refreshHomeProductList(context)
    }
}
