/*
 * Inflates progress_view into itself and sets its CircleView to a flat light grey at 204/255 alpha
 * with a transparent border, since endColor defaults to startColor.
 */
package jp.co.es.laxus.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import jp.co.es.laxus.R

class ProgressView @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

  init {
    val v = LayoutInflater.from(context).inflate(R.layout.progress_view, this, true)
    val circle = v.findViewById<CircleView>(R.id.circle_view)
    circle?.setColor(Color.argb(204, 245, 245, 245), borderColor = Color.TRANSPARENT)
  }
}
