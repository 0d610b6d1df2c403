/*
 * Draws a circle filled with a radial gradient and outlined by a thin border, sized from the view
 * height alone. setColor replaces the colours and requests a redraw.
 */
package jp.co.es.laxus.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.es.laxus.R
import jp.co.es.laxus.utils.PixelUtils

class CircleView : View {

  private var paint = Paint()
  private var stroke = Paint()

  private var startColor = ContextCompat.getColor(context, R.color.white)
  private var endColor = ContextCompat.getColor(context, R.color.white)
  private var borderColor = ContextCompat.getColor(context, R.color.laxusGrayScale2)

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


  fun setColor(startColor:Int, endColor:Int = startColor, borderColor:Int = this.borderColor) {
    this.startColor = startColor
    this.endColor = endColor
    this.borderColor = borderColor
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    paint.isAntiAlias = true

    // The gradient is centred on the left edge with a radius of the height. In a square view,
    // color goes from startColor on the left to endColor at the right edge, and is clamped beyond
    // that.
    val gradient = RadialGradient(
      0f,
      height / 2f,
      height.toFloat(),
      startColor,
      endColor,
      Shader.TileMode.CLAMP)
    paint.shader = gradient

    // Centre and radius come only from the height, so the view needs to be at least as wide as it
    // is tall. The 2 px inset keeps the border inside the bounds.
    canvas.drawCircle(height / 2f, height / 2f, height / 2f - 2, paint)

    stroke.color = borderColor
    stroke.style = Paint.Style.STROKE
    stroke.strokeWidth = PixelUtils.convertDp2Px(0.5f, context)
    canvas.drawCircle(height / 2f, height / 2f, height / 2f - 2, stroke)
  }
}
