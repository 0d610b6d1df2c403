/*
 * Receives a Bitmap loaded by Glide and either starts the add-to-favorites animation or falls back
 * when loading fails. On success the image goes into imageView, and the animation runs on
 * targetFrame once the frame has handled its pending work. On failure the fragment either requests
 * similar products or shows the Add Info dialog, depending on isShowAwsRecommend.
 */
package jp.co.es.laxus.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog

/**
 * 画像を取得した後でお気に入り追加のアニメーションをするための Custom Target
 */
class FavoriteAddImageTarget constructor(
    private val imageView: ImageView,
    private val targetFrame: View,
    private val fragment: BagAnimationFragment,
    private val productInfo: ProductInfo,
    private val url: String
) : CustomTarget<Bitmap>() {
    /**
     * Only logs; the Bitmap set on imageView is not cleared here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        DbgLog.e(BagAnimationFragment.TAG, "glide: onLoadCleared")
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        DbgLog.e(BagAnimationFragment.TAG, "glide: onLoadFailed url: $url")
        // The failure branch is chosen by the fragment: similar-product recommendations when
        // isShowAwsRecommend is true, otherwise the Add Info dialog.
        if (fragment.isShowAwsRecommend(productInfo)) {
            fragment.requestRecommendSimilarProducts(productInfo)
        } else {
            // 画像読み込み失敗時のAdd Info ダイアログの表示
            fragment.showAddInfoDialog()
        }
    }

    /**
     * 画像設定時の処理
     * @param resource 画像
     * @param transition 画像表示時のトランジション(nullable)
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The animation is posted to targetFrame's queue so it runs after the frame has processed
        // the new image, not during this callback.
        imageView.setImageBitmap(resource)
        // 画像が設定されたら targetFrame のレイアウト後にアニメーションを開始する
        targetFrame.post {
            // アニメーション処理
            fragment.doFavoriteAddAnimation(targetFrame, productInfo)
        }
    }

}
