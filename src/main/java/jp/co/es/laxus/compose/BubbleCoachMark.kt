/*
 * Draws a speech bubble with a small triangular tail above its text, centred horizontally, and
 * calls onDismiss when any part of it is tapped.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

/**
 * 吹き出しのコーチマーク(タップで閉じる)
 *
 * @param text 吹き出しの文言
 * @param onDismiss タップされた時のアクション
 */
@Composable
fun BubbleCoachMark(
    text: String,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = BubbleCoachMarkAction,
) {
    // clickable wraps the whole column, so a tap on either the tail or the text dismisses the
    // bubble.
    Column(
        modifier = modifier.clickable(onClick = onDismiss),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tail points up, towards what the bubble explains.
        Canvas(modifier = Modifier.size(width = 12.dp, height = 6.dp)) {
            val tail = Path().apply {
                // Measured in dp on the 12×6 canvas, the triangle runs from the top centre (6, 0)
                // to the bottom corners (12, 6) and (0, 6), so its base sits on the text box
                // below.
                moveTo(size.width / 2, 0f)
                lineTo(size.width, size.height)
                lineTo(0f, size.height)
                close()
            }
            drawPath(tail, UIColor.coachMarkBackground)
        }
        // clip comes before background so the fill takes the 4dp rounded corners, and padding
        // comes after background so the 12dp and 8dp insets are filled too.
        Text(
            text = text,
            style = MaterialTheme.typography.caption.copy(color = UIColor.white),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(UIColor.coachMarkBackground)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}
