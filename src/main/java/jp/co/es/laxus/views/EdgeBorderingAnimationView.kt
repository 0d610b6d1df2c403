/*
 * Draws an orange frame that grows outward from the top and bottom centres, then along the sides
 * toward the middle. Its opacity follows progress. Setting progress posts a redraw, so an
 * animation can drive it from any thread.
 */
package jp.co.es.laxus.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import jp.co.es.laxus.utils.ColorStrUtil
import jp.co.es.laxus.utils.PixelUtils

/**
 * 縁取りアニメーションのview.
 */
class EdgeBorderingAnimationView : View {
  @JvmOverloads
  constructor(context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)

  // 縁取りのブラシの幅
  private val strokeRadius = PixelUtils.convertDp2Px(8.0f, context)
  // 線を描くブラシ
  private var paint = Paint().apply {
    color = ColorStrUtil.hexToColor("#FF5722")
    // The lines lie centred on the view edges, so half of this width falls outside the view and
    // strokeRadius stays visible.
    strokeWidth = strokeRadius * 2
    style = Paint.Style.STROKE
  }

  // 進行度. どこまでアニメーションが進行しているかの値を表す. 0.0 ~ 1.0
  var progress = 0.0f
    set(value) {
      field = value
      // アニメーションの進行度の変化に伴い再描画
      postInvalidate()
    }

  override fun onDraw(canvas: Canvas) {
    val width = width.toFloat()
    val height = height.toFloat()

    // At progress 0.5 the top and bottom lines reach the corners and the side lines have no
    // length. At 1.0, bh is half the height, so the side segments meet in the middle.
    val bw = Math.min(progress, 0.5f) * width
    val bh = Math.max(progress - 0.5f, 0.0f) * height

    // Opacity scales linearly, for example progress 0.5 gives alpha 127.
    paint.alpha = (255 * progress).toInt()

    // Right top
    canvas.drawLine(width / 2, 0.0f, width / 2 + bw, 0.0f, paint)
    canvas.drawLine(width, strokeRadius, width, strokeRadius + bh, paint)

    // Left top
    canvas.drawLine(width / 2, 0.0f, width / 2 - bw, 0.0f, paint)
    canvas.drawLine(0.0f, strokeRadius, 0.0f, strokeRadius + bh, paint)

    // Right bottom
    canvas.drawLine(width / 2, height, width / 2 + bw, height, paint)
    canvas.drawLine(width, height - strokeRadius, width, height - strokeRadius - bh,
      paint)

    // Left bottom
    canvas.drawLine(width / 2, height, width / 2 - bw, height, paint)
    canvas.drawLine(0.0f, height - strokeRadius, 0.0f, height - strokeRadius - bh,
      paint)
  }
}
