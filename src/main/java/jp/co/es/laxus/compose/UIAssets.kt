package jp.co.es.laxus.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

/**
 * drawableの画像を色を付けて表示する
 *
 * @param id drawableのリソースID
 * @param color 画像の色(nullならuseThemeColorsに従う)
 * @param modifier モディファイア(nullなら指定なし)
 * @param useThemeColors colorがnullの時、テーマの色(現在のコンテンツ色)を付けるかどうか
 * @param alpha 不透明度
 */
@Composable
fun UIAssets(
    @DrawableRes id: Int,
    color: Color? = null,
    modifier: Modifier? = null,
    useThemeColors: Boolean = true,
    alpha: Float = 1.0f,
) {
    // Without a color and without theme colors, the image keeps its own colors.
    val tint = color ?: if (useThemeColors) LocalContentColor.current else null
    Image(
        painter = painterResource(id = id),
        contentDescription = null,
        modifier = (modifier ?: Modifier).alpha(alpha),
        colorFilter = tint?.let { ColorFilter.tint(it) }
    )
}
