/*
 * Awaits a similar-products request. On false it shows the add-info dialog on Main and returns; on
 * true it waits one second, then shows showRecommendSimilarDialog.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.ProductInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 「似ている商品」表示処理
 */
internal suspend fun showSimilarProductsResult(deferred: Deferred<Boolean>, fragment: BagAnimationFragment, info: ProductInfo) {

    // 失敗時はメインスレッドでダイアログを表示
    val result = deferred.await()
    if (!result) {
        // 失敗の場合
        withContext(Dispatchers.Main) {
            fragment.showAddInfoDialog()
        }
        return
    }

    // Only success pauses, and its dialog isn't moved to Main.
    delay(1000L)

    // 「似ている商品」ダイアログを表示
    fragment.showRecommendSimilarDialog(info)
}
