/*
 * Holds the app's named colours as ARGB `Color` constants and a Material light palette that
 * changes only primary, primary variant, error and on-primary. It also turns hex strings into
 * colours and falls back to a given colour when a string is empty or cannot be parsed.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

import jp.co.es.laxus.utils.DbgLog

/**
 * カラー関連
 */
object UIColor {
    /**
     * This is the log tag for parse failures in `fromHex`.
     */
    private val TAG = UIColor::class.java.simpleName

    val white = Color(0xffffffff)

    val black = Color(0xff000000)

    val transparent = Color(0x00000000)

    val laxusGoldLight = Color(0xffdabc94)

    val laxusGold = Color(0xffb67c2d)

    val laxusGoldDark = Color(0xff8e6937)

    val laxusGrayScale1 = Color(0xffefefef)

    val laxusGrayScale2 = Color(0xffd8d8d8)

    val laxusGrayScale3 = Color(0xffd1d1d2)

    val laxusGrayScale4 = Color(0xffacadae)

    val laxusGrayScale5 = Color(0xff8c8d8e)

    val laxusBlack = Color(0xff303335)

    /**
     * The top byte is alpha: 0x66 makes this light grey about 40% opaque.
     */
    val dividerLine = Color(0x66d8d8d8)

    // RGB:(255,87,34)
    val textRed = Color(0xffff5722)

    // RGB:(245,110,98) エラー赤
    val textErrorRed = Color(0xfff56e62)

    // RGB:(224,224,224)
    val lightGray = Color(0xffe0e0e0)

    // RGB:(0,0,0)
    val hintGray = Color(0x61000000)

    /**
     * Alpha 0x80 makes this black about half transparent, for dimming content behind overlays.
     */
    val dimBackground = Color(0x80000000)

    // RGB:(0,0,0)
    val coachMarkBackground = Color(0xc0000000)

    val grayBackground = Color(0xfff5f5f5)

    val graySelectUI = Color(0x8cd8d8d8)

    // RGB:(244,236,224)
    val goldBackground = Color(0xfff4ece0)

    val buttonBackgroundWhite = Color(0xfaffffff)

    val coolGray = Color(0x808c8d8e)

    val coolGray40 = Color(0x668c8d8e)

    val facebook = Color(0xff1877f2)

    val twitter = Color(0xff000000)

    val line = Color(0xff4cc764)

    val yahoo = Color(0xffff0033)

    val google = Color(0xffffffff)

    /**
     * This is an alias: changing `laxusGold` also changes `primary`.
     */
    val primary = laxusGold

    // RGB:(255,87,52)
    val registDialogRed = Color(0xffff5734)

    // RGB:(0,80,204)
    val registDialogBlue = Color(0xff0050cc)

    // RGB:(34,121,255)
    val registDialogCyan = Color(0xff2279ff)

    // RGB:(0,0,0) 透明
    val registDialogModal = Color(0x00000000)

    val registDialogYellow = Color(0xfff8e71c)

    // RGB:(76,199,100)
    val registDialogCircleLine = Color(0xff4cc764)

    val registDialogCircleGoogle = Color(0xffffffff)

    // RGB:(255,0,51)
    val registDialogCircleYahoo = Color(0xffff0033)

    // RGB:(24,119,242)
    val registDialogCircleFacebook = Color(0xff1877f2)

    // RGB:(0,0,0)
    val registDialogCircleApple = Color(0xff000000)

    /**
     * It has the same RGB as `laxusGold` but alpha 0x14, a faint tint that goes with the
     * full-strength `alertInfoText`.
     */
    val alertInfoBackground = Color(0x14b67c2d)

    val alertInfoText = Color(0xffb67c2d)

    // RGB:(48,51,53) 本文の黒
    val mainBlack = Color(0xff303335)

    // RGB:(94,96,98) 入力欄のラベル
    val laxusDarkGray = Color(0xff5e6062)

    // RGB:(216,216,216) 枠線・区切り
    val border = Color(0xffd8d8d8)

    // RGB:(239,239,239) 区切り線
    val grayLine = Color(0xffefefef)

    // RGB:(140,141,142) 補助のアイコン
    val base = Color(0xff8c8d8e)

    // RGB:(255,255,255) タブの背景
    val accMainBg = Color(0xffffffff)

    // RGB:(140,141,142) 非選択タブの文字
    val accTextMainWeak = Color(0xff8c8d8e)

    // RGB:(182,124,45) 選択済みのチェック
    val AI_2 = Color(0xffb67c2d)

    // lightColorsを基に必要なものだけ上書き
    val lightColors = lightColors(
        primary = UIColor.laxusGold,
        primaryVariant = UIColor.laxusGold,
        error = UIColor.textErrorRed,
        onPrimary = UIColor.white
    )

    /**
     * 16進数 文字列をColor型Colorに変換する
     */
    fun fromHex(colorStr: String?, defaultColor: Color = transparent): Color {
        // The result is `defaultColor` in two cases: a null or empty input, or any exception
        // thrown while parsing.
        return try {
            // After `isNullOrEmpty` returns false, the compiler treats `colorStr` as non-null, so
            // `startsWith` needs no null check.
            if (colorStr.isNullOrEmpty()) defaultColor else
                if (colorStr.startsWith("#"))
                    // `parseColor` gives an ARGB Int. A six-digit string such as "b67c2d" becomes
                    // "#b67c2d" and comes out fully opaque, while eight digits read the first pair
                    // as alpha.
                    Color(android.graphics.Color.parseColor(colorStr)) else
                    Color(android.graphics.Color.parseColor("#$colorStr"))
        } catch (e: Exception) {
            // A malformed value such as "#zz" throws here. The error is logged and the caller gets
            // the fallback colour instead of a crash.
            DbgLog.e(TAG, "fromHex failed.", e)
            defaultColor
        }
    }
}
