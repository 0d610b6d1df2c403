/*
 * Replays an animator set until it has ended three times, then cancels it and lets the fragment
 * end the animation.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import jp.co.es.laxus.models.entity.AnimInfo

/**
 * 繰り返しアニメーションのリスナ（3回再生したら終了処理を行う）
 */
class RepeatAnimationListener(private val animatorSet: AnimatorSet, private val fragment: BagAnimationFragment, private val info: AnimInfo) : AnimatorListenerAdapter() {

    var repeatCount = 0

    override fun onAnimationEnd(animation: Animator) {
        // After the third end repeatCount is 3, so the else branch runs.
        repeatCount++
        if (repeatCount < 3) {
            animatorSet.start()
        } else {
            animatorSet.cancel()
            fragment.endAnimation(info)
        }
    }
}
