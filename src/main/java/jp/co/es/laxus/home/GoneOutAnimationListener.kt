/*
 * When an animation ends, flags its info as gone out, then passes that info to the fragment's
 * endAnimation.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import jp.co.es.laxus.models.entity.AnimInfo

/**
 * 終了時に退場済みとしてアニメーションを終える処理のリスナ
 */
class GoneOutAnimationListener(private val info: AnimInfo, private val fragment: BagAnimationFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Set first so endAnimation receives the info already flagged.
        info.isGoneOut = true

        fragment.endAnimation(info)
    }
}
