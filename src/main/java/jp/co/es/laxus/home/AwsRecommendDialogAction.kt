package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.recommend.AwsRecommendProductInfo
import jp.co.es.laxus.recommend.RecommendDialogFragment
import jp.co.es.laxus.utils.DbgLog

internal class AwsRecommendDialogAction(
    private val recommendList: List<AwsRecommendProductInfo>,
    private val productInfo: ProductInfo
) {
    /**
     * Returns null and shows nothing when MainActivity.instance gives no activity; the dialog
     * fragment is still created before that check.
     */
    fun show(): Unit? {
        DbgLog.d(BagAnimationFragment.TAG, "showAwsRecommendDialog Let's show!!! recommendList = $recommendList")
        val supportFragmentManager = MainActivity.instance?.supportFragmentManager
        val fragment = RecommendDialogFragment.newInstance(recommendList, productInfo)
        return supportFragmentManager?.let {
            fragment.show(it, "favorite_recommend_dialog_info")
        }
    }
}
