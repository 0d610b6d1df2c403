/*
 * Awaits an add-to-favourites result. Success shows showRecommendSimilarDialog; failure shows the
 * add-info dialog on Main.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.ProductInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 「お気に入りに追加」結果表示処理
 */
internal suspend fun showFavoriteAddResult(deferred: Deferred<Boolean>, fragment: BagAnimationFragment, info: ProductInfo) {

    // 失敗時はメインスレッドでダイアログを表示
    val result = deferred.await()
    // Success shows its dialog on the caller's dispatcher, with no delay.
    if (result) {
        // 成功の場合
        fragment.showRecommendSimilarDialog(info)
    } else {
        // 失敗の場合
        withContext(Dispatchers.Main) {
            fragment.showAddInfoDialog()
        }
    }
}
