/*
 * Drives an EdgeBorderingAnimationView by writing each frame's interpolated time into its
 * progress.
 */
package jp.co.es.laxus.views

import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.Transformation
import kotlin.math.abs

/**
 * 縁取りアニメーション
 */
class EdgeBorderingAnimation(val target: EdgeBorderingAnimationView) : Animation() {
  private val TAG = EdgeBorderingAnimation::class.java.simpleName

  init {
    this.duration = 1000
    // A half cycle makes progress rise from 0 to 1 at 500 ms and fall back to 0 by 1000 ms.
    this.interpolator = CycleInterpolator(0.5f)
  }

  override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
    super.applyTransformation(interpolatedTime, t)
    target.progress = abs(interpolatedTime)
  }
}
