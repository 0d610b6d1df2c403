/*
 * Defines the app's Material typography. Each text style starts from one base style with Noto Sans
 * JP, the dark text colour and no font padding. Each role then overrides only weight, size, line
 * height, spacing or colour, and the set is bundled into the `Typography` given to the theme.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R

/**
 * Regular, Medium and Bold are the only weights bundled, so other weights are matched to the
 * nearest of these three; the first entry takes `Font`'s default weight, Normal.
 */
val notoSansJp = FontFamily(
    Font(R.font.noto_sans_jp_regular),
    Font(R.font.noto_sans_jp_medium, FontWeight.Medium),
    Font(R.font.noto_sans_jp_bold, FontWeight.Bold)
)

/**
 * Lato has one regular face, which is enough for the overline style, the only user here, as that
 * style asks for Normal weight.
 */
val Lato = FontFamily(
    Font(R.font.lato_regular, FontWeight.Normal, FontStyle.Normal)
)

/**
 * MaterialDesign準拠のtypographyをLaxusDesign準拠に変更する
 */
val laxusTextStyle = TextStyle(
    color = UIColor.laxusBlack,
    fontFamily = notoSansJp,
    platformStyle = PlatformTextStyle(includeFontPadding = false)
)

/**
 * Every style is a copy of `laxusTextStyle`, so a change to the base colour, family or font
 * padding reaches all of them.
 */
private val h5Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Bold,
    fontSize = 19.sp,
    lineHeight = 28.sp,
    letterSpacing = (-0.46).sp
)

private val h6Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Bold,
    fontSize = 17.sp,
    lineHeight = 22.sp,
    letterSpacing = (-0.39).sp
)

private val subtitle1Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Bold,
    fontSize = 16.sp,
    lineHeight = 24.sp,
    letterSpacing = (-0.39).sp
)

private val subtitle2Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Bold,
    fontSize = 13.sp,
    lineHeight = 20.sp,
    letterSpacing = (-0.59).sp
)

private val body1Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Normal,
    fontSize = 13.sp,
    lineHeight = 20.sp,
    letterSpacing = (-0.43).sp
)

private val body2Style = laxusTextStyle.copy(
    fontWeight = FontWeight.Normal,
    fontSize = 10.sp,
    lineHeight = 15.sp,
    letterSpacing = (-0.29).sp
)

/**
 * With the colour left unspecified, button text takes its colour from the surrounding content
 * colour, such as the one a Material `Button` sets.
 */
private val buttonStyle = laxusTextStyle.copy(
    fontWeight = FontWeight.Medium,
    fontSize = 16.sp,
    lineHeight = 24.sp,
    color = Color.Unspecified
)

private val captionStyle = laxusTextStyle.copy(
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    lineHeight = 18.sp,
    letterSpacing = 0.sp
)

/**
 * This is the only style that changes family, to Lato, and colour, to a grey.
 */
private val overlineStyle = laxusTextStyle.copy(
    fontWeight = FontWeight.Normal,
    fontSize = 10.sp,
    lineHeight = 12.sp,
    color = UIColor.laxusGrayScale5,
    fontFamily = Lato
)

/**
 * Every style passed here already sets its own family, so `defaultFontFamily` only reaches h1–h4,
 * which keep Material's default sizes.
 */
val typography = Typography(
    defaultFontFamily = notoSansJp,
    h5 = h5Style,
    h6 = h6Style,
    subtitle1 = subtitle1Style,
    subtitle2 = subtitle2Style,
    body1 = body1Style,
    body2 = body2Style,
    button = buttonStyle,
    caption = captionStyle,
    overline = overlineStyle
)
