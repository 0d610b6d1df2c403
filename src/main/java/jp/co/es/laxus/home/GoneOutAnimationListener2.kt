/*
 * Same end handling as GoneOutAnimationListener: when the animation ends, the info is flagged as
 * gone out and then passed to the fragment's endAnimation.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import jp.co.es.laxus.models.entity.AnimInfo

/**
 * 終了時に退場済みとしてアニメーションを終える処理のリスナ
 */
class GoneOutAnimationListener2(private val info: AnimInfo, private val fragment: BagAnimationFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        info.isGoneOut = true
        fragment.endAnimation(info)
    }
}
