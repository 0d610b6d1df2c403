/*
 * Lays out a full-width, 56dp-high white bar as a Box, with the title centred, an optional
 * navigation icon pinned to the start and an action row pinned to the end.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * 白地に中央寄せのタイトルを置いたアプリバー(高さ56dp)
 *
 * @param title タイトル
 * @param navigationIcon 左端に置くアイコン(戻る・閉じるなど)
 * @param actions 右端に並べるアクション
 */
@Composable
fun CustomTopAppBar(
    title: String,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable () -> Unit = {},
) {
    // Later children of the Box are drawn over earlier ones, so the icons sit above the title. The
    // title's 56dp side padding keeps its text out of the edge zones where the icons sit, and a
    // longer title is cut to one line with an ellipsis.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(UIColor.white),
    ) {
        // The title is centred on the whole bar, whether or not icons are shown on either side.
        Text(
            text = title,
            style = MaterialTheme.typography.h6,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 56.dp),
        )
        // A null navigationIcon adds no child at all.
        if (navigationIcon != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 4.dp),
            ) {
                navigationIcon()
            }
        }
        // The row is always composed; with the default empty actions it has no content.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            actions()
        }
    }
}
