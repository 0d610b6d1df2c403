package jp.co.es.laxus.compose

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * 1行に収まるまで文字を小さくするテキスト
 *
 * Starts at maxFontSize and shrinks by 1sp on each layout that overflows the width, stopping at
 * minFontSize.
 *
 * @param text 表示する文字列
 * @param minFontSize 最小の文字サイズ(sp)
 * @param maxFontSize 最大の文字サイズ(sp)
 * @param textAlign 文字の配置
 * @param style 文字のスタイル(文字サイズは上書きされる)
 */
@Composable
fun AutoSizeableText(
    text: String,
    modifier: Modifier = Modifier,
    minFontSize: Int,
    maxFontSize: Int,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    var fontSize by remember(text, maxFontSize) { mutableStateOf(maxFontSize) }
    Text(
        text = text,
        modifier = modifier,
        style = style.copy(fontSize = fontSize.sp),
        textAlign = textAlign,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && fontSize > minFontSize) {
                fontSize -= 1
            }
        }
    )
}
