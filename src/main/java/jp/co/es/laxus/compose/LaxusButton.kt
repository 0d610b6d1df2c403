/*
 * Builds the app's pill-shaped, full-width buttons on top of the Material Button. LaxusBaseButton
 * fixes the 48dp height, the 24dp corner radius and the zero elevation. The gold and white
 * variants only supply colours (and, for white, a border) and delegate to it. LaxusButtonWithIcon
 * repeats the same shape and sizing itself, because its content is a row holding an icon and the
 * text.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 角丸ボタン(幅いっぱい、高さ48dp)
 *
 * @param text ボタンの文言
 * @param enabled 押せるかどうか
 * @param colors ボタンの色
 * @param border 枠線
 * @param onClick 押された時のアクション
 */
@Composable
fun LaxusBaseButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    border: BorderStroke? = null,
    onClick: () -> Unit = LaxusBaseButtonAction,
) {
    // A 24dp radius on a 48dp-high button makes both ends fully round. All five elevation values
    // are zero, so the button stays flat when pressed, disabled, hovered or focused.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = colors,
        border = border,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
    ) {
        // The text is limited to one line. Because the height is fixed, long text is clipped
        // rather than wrapped.
        Text(text = text, style = MaterialTheme.typography.button, maxLines = 1)
    }
}

/**
 * 金色のボタン(主な操作)
 */
@Composable
fun LaxusGoldButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = LaxusGoldButtonAction,
) {
    // When disabled, the text stays white and only the background turns grey.
    LaxusBaseButton(
        text = text,
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = UIColor.laxusGold,
            contentColor = UIColor.white,
            disabledBackgroundColor = UIColor.laxusGrayScale3,
            disabledContentColor = UIColor.white,
        ),
        onClick = onClick,
    )
}

/**
 * 白いボタン(金色の枠と文字、副の操作)
 */
@Composable
fun LaxusWhiteButton(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = LaxusWhiteButtonAction,
) {
    // ButtonColors has no border colour, so the border is chosen here from enabled. It turns grey
    // together with the text.
    LaxusBaseButton(
        text = text,
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = UIColor.white,
            contentColor = UIColor.laxusGold,
            disabledBackgroundColor = UIColor.white,
            disabledContentColor = UIColor.laxusGrayScale3,
        ),
        border = BorderStroke(1.dp, if (enabled) UIColor.laxusGold else UIColor.laxusGrayScale3),
        onClick = onClick,
    )
}

/**
 * 文言の左にアイコンを置いたボタン
 *
 * @param icon 文言の左に表示するアイコン
 */
@Composable
fun LaxusButtonWithIcon(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    icon: @Composable () -> Unit = {},
    onClick: () -> Unit = LaxusButtonWithIconAction,
) {
    // Uses the same shape and flat elevation as LaxusBaseButton but takes no border.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = colors,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
    ) {
        // The spacer is always added. With the default empty icon, the row is 8dp wider than the
        // text, so the text sits 4dp off centre.
        Row(verticalAlignment = Alignment.CenterVertically) {
            icon()
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = text, style = MaterialTheme.typography.button, maxLines = 1)
        }
    }
}
