/*
 * Chains animation steps: when one animator ends, its image view is hidden and the fragment's
 * doAnimation runs again with the stored arguments.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import jp.co.es.laxus.models.entity.AnimInfo

/**
 * All fields are fixed at construction, so each listener repeats the same doAnimation call.
 */
internal class DoAnimationOnEndListener(
    private val view: ImageView,
    private val fragment: BagAnimationFragment,
    private val index: Int,
    private val info: AnimInfo,
    private val count: Int,
    private val flag: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
        fragment.doAnimation(index, info, count, flag)
    }
}
