/*
 * Hides an animation's target frame once the animation ends.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import jp.co.es.laxus.models.entity.AnimInfo

/**
 * アニメーションのリスナ
 */
class EndAnimationListener(private val info: AnimInfo) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE keeps the frame's layout space, unlike GONE.
        info.targetFrame.visibility = View.INVISIBLE
    }
}
