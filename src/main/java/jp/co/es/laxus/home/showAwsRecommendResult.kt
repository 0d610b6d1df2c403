/*
 * Awaits a recommendation request's Boolean result. On false it logs and shows the add-info dialog
 * on Main; on true it waits one second, then shows showAwsRecommendDialog.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * AWSレコメンド表示処理
 */
internal suspend fun showAwsRecommendResult(deferred: Deferred<Boolean>, fragment: BagAnimationFragment, info: ProductInfo) {
    // 失敗時はメインスレッドでダイアログを表示
    val result = deferred.await()
    if (!result) {
        // 失敗の場合
        DbgLog.e(BagAnimationFragment.TAG, "showAwsRecommend awsRecommendListResponse error")
        withContext(Dispatchers.Main) {
            fragment.showAddInfoDialog()
        }
        return
    }

    // After this pause the dialog is shown on the caller's dispatcher, not switched to Main.
    delay(1000L)

    // AWSレコメンド結果ダイアログを表示
    fragment.showAwsRecommendDialog(info)
}
