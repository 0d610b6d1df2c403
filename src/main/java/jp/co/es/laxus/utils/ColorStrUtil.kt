/*
 * Turns a "#rrggbb" string into an opaque color int by decoding each hex digit by hand and
 * repacking the channels through Color.rgb.
 */
package jp.co.es.laxus.utils

import android.graphics.Color

object ColorStrUtil {
    private fun hexToRgb(hex: String): Int {
        var r = 0
        var g = 0
        var b = 0
        val now = '\u0000'.code
        // A wrong length or a missing '#' leaves every channel at 0, so the result is black;
        // digits outside the three ranges also count as 0.
        if (hex.length == 7 && hex[0] == '#') {
            for (i in 1..6) {
                val component = when (val c = hex[i].code) {
                    in (now + 65) until (now + 71) -> c - 65 + 10
                    in (now + 97) until (now + 103) -> c - 'a'.code + 10
                    in (now + 48) until (now + 58) -> c - '0'.code
                    else -> 0
                }
                when (i) {
                    in 1..2 -> r = r * 16 + component
                    in 3..4 -> g = g * 16 + component
                    in 5..6 -> b = b * 16 + component
                }
            }
        }
        // For "#ff8000": r = 15*16+15 = 255, g = 8*16+0 = 128, b = 0, packed as 0xFF8000.
        return r shl 16 or (g shl 8) or b
    }

    fun hexToColor(hex: String) = Color.rgb(
        Color.red(hexToRgb(hex)),
        Color.green(hexToRgb(hex)),
        Color.blue(hexToRgb(hex))
    )
}
