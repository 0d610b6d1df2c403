/*
 * Wraps content in MaterialTheme using UIColor.lightColors and the shared typography value.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun LaxusMaterialTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = UIColor.lightColors,
        typography = typography,
        content = content
    )
}
