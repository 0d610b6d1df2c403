/*
 * Draws an autofocus frame: a yellow rectangle around the view plus short ticks pointing inward
 * from the middle of each side. A new Paint is built on every draw.
 */
package jp.co.es.laxus.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * オートフォーカス枠.
 */
class FocusView : View {
  private val STROKE_HALF = 2
  private val SHORT_LINE_LENGTH = 10

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
    attrs,
    defStyleAttr)

  override fun onDraw(canvas: Canvas) {
    val paint = Paint()

    // Edges are inset by STROKE_HALF so that the 4 px stroke, centred on the rectangle, stays
    // fully inside the canvas.
    val right = canvas.width - STROKE_HALF
    val bottom = canvas.height - STROKE_HALF

    //// line size
    paint.style = Paint.Style.STROKE
    paint.color = Color.argb(255, 243, 201, 109)
    paint.strokeWidth = (STROKE_HALF * 2).toFloat()

    //// Draw outside frame
    canvas.drawRect(
      STROKE_HALF.toFloat(),
      STROKE_HALF.toFloat(),
      right.toFloat(),
      bottom.toFloat(),
      paint)

    //// 十のマーク
    val centerX = (right / 2).toFloat()
    // The centre comes from the inset edges with integer division. For example, a width of 100
    // gives right 98 and centerX 49.
    val centerY = (bottom / 2).toFloat()
    // top
    canvas.drawLine(centerX, STROKE_HALF.toFloat(), centerX,
      STROKE_HALF.toFloat() + SHORT_LINE_LENGTH, paint)
    // right
    canvas.drawLine(right.toFloat(), centerY, right.toFloat() - SHORT_LINE_LENGTH, centerY,
      paint)
    // bottom
    canvas.drawLine(centerX, bottom.toFloat(), centerX, bottom.toFloat() - SHORT_LINE_LENGTH,
      paint)
    // left
    canvas.drawLine(STROKE_HALF.toFloat(), centerY, STROKE_HALF.toFloat() + SHORT_LINE_LENGTH,
      centerY, paint)
  }
}
