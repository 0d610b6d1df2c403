/*
 * Fades the activity window's status bar between two ARGB colors in eleven blended steps, pausing
 * 10 ms after each inside a coroutine.
 */
package jp.co.es.laxus.home

import androidx.compose.ui.graphics.Color
import androidx.core.graphics.ColorUtils
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.delay

internal suspend fun animateStatusBarColor(
    colorFrom: Int,
    colorTo: Int,
    activity: MainActivity,
) {
    var fraction =0.0f
    for(frac in 0..10) {
        // Maps frac 0..10 to fractions 0.0, 0.1 … 1.0.
        fraction = (frac*10).toFloat()/100f
        val middleColor = ColorUtils.blendARGB(colorFrom, colorTo, fraction)
        activity.window.statusBarColor = middleColor
        DbgLog.v(MainActivity.TAG, "statusBarColor: step=${frac*10} color=${Color(middleColor)}")
        delay(10)
    }
}
