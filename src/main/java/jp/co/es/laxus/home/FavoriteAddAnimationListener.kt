/*
 * Removes a temporary EdgeBorderingAnimationView from its parent once its animation ends, after
 * first calling FeedbackGenerator.impact on it. The start and repeat callbacks do nothing.
 */
package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import jp.co.es.laxus.utils.FeedbackGenerator
import jp.co.es.laxus.views.EdgeBorderingAnimationView

/**
 * お気に入り追加アニメーションの終了時にアニメーション用 View を取り除く Animation Listener
 */
class FavoriteAddAnimationListener constructor(
    private val view: EdgeBorderingAnimationView,
    private val group: ViewGroup
) : Animation.AnimationListener {

    // 実装されていないので無視
    override fun onAnimationStart(animation: Animation?) = Unit

    /**
     * アニメーション完了後にフィードバックを返し、View を非表示にして親から取り除く
     */
    override fun onAnimationEnd(animation: Animation?) {
        // The feedback call runs while the view is still attached to group, before it is hidden
        // and removed.
        FeedbackGenerator.impact(view, 17)
        view.visibility = View.GONE
        group.removeView(view)
    }

    // 実装されていないので無視
    override fun onAnimationRepeat(animation: Animation?) = Unit

}
