/*
 * Draws a 1dp horizontal rule in the shared divider colour, optionally indented from the start
 * edge by start.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 区切り線(1dp)
 *
 * @param start 左端の字下げ
 */
@Composable
fun DividerLine(modifier: Modifier = Modifier, start: Dp = 0.dp) {
    Divider(
        modifier = modifier,
        color = UIColor.dividerLine,
        thickness = 1.dp,
        startIndent = start
    )
}
