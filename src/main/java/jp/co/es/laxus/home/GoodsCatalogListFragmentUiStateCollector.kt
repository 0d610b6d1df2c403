/*
 * Reacts to each MainPagerUiState emitted to the goods catalog list fragment by logging the page
 * info, storing it on the fragment and refreshing the list. The adapter is created on the first
 * emission and updated afterwards. The header amount is shown unless the fragment is in one-page
 * mode. For fragments that support animation and are still attached, three local broadcast
 * receivers are registered again.
 */
package jp.co.es.laxus.home

import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.flow.FlowCollector

class GoodsCatalogListFragmentUiStateCollector(private val fragment: GoodsCatalogListFragment) : FlowCollector<MainPagerUiState> {
    override suspend fun emit(value: MainPagerUiState) {
        DbgLog.d(fragment.TAG, "collect uiState pageName=" + value.pageInfo.pageName)
        DbgLog.d(fragment.TAG, "collect uiState pageId=" + value.pageInfo.pageId)
        DbgLog.d(fragment.TAG, "collect uiState pageType=" + value.pageInfo.pageType)
        DbgLog.d(fragment.TAG, "collect uiState linkUrl=" + value.pageInfo.linkUrl)
        DbgLog.d(fragment.TAG, "collect uiState size=" + value.pageInfo.productList.size)

        fragment.mPageInfo = value.pageInfo

        fragment.updateProductListReferer();

        fragment.checkProductListCount();

        // A null adapter marks the first emission for this fragment.
        if (fragment.mAdapter == null) {
            // 商品一覧画面を初めて表示する場合
            fragment.setupAdapter();
        } else {
            fragment.updateAdapter();
        }

        if (!fragment.mModeOnePage) {
            // カテゴリーで一画面で検索の状態でない時
            // ヘッダー部分の表示
            fragment.showHdAmount();
        }

        // The activity check guards the requireActivity calls below, which throw when the fragment
        // is detached.
        if (fragment.isValidInstanceForAnimation() && !(fragment.activity == null)) {
            // アニメーション表示に対応しているインスタンスのみ

            // 商品一覧の取得完了時に、毎分イベントルーチンをセットする
            LocalBroadcastManager.getInstance(fragment.requireActivity()).unregisterReceiver(fragment.mEventMinuteReceiver);
            // Each receiver is unregistered just before it is registered, so repeated emissions
            // leave it registered only once.
            LocalBroadcastManager.getInstance(fragment.requireActivity()).registerReceiver(fragment.mEventMinuteReceiver,
                    IntentFilter("LB_every_minute"));

            // アニメーションモード切り替えイベント受信
            LocalBroadcastManager.getInstance(fragment.requireActivity()).unregisterReceiver(fragment.mNotificationBagAnimationModeReceiver);
            LocalBroadcastManager.getInstance(fragment.requireActivity()).registerReceiver(
                    fragment.mNotificationBagAnimationModeReceiver,
                    IntentFilter("LB_bagAnimationMode"));

            // アニメーション確認のテストイベント受信
            LocalBroadcastManager.getInstance(fragment.requireActivity()).unregisterReceiver(fragment.mTestingEventReceiver);
            LocalBroadcastManager.getInstance(fragment.requireActivity()).registerReceiver(
                    fragment.mTestingEventReceiver,
                    IntentFilter("LB_bagAnimationTest"));
        }
    }
}
