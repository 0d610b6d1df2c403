@file:JvmName("FavoriteProductListKt")

package jp.co.es.laxus.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

// Row of up to two extended action buttons; a click is forwarded only while its button is enabled.
@Composable
fun FavoriteActionButtonRow(
    firstActionLabel: @Composable (() -> Unit)? = null,
    firstActionEnabled: Boolean = true,
    onFirstActionClick: () -> Unit = {},
    secondActionLabel: @Composable (() -> Unit)? = null,
    secondActionEnabled: Boolean = true,
    onSecondActionClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Padding comes before height, so the buttons get a 50dp tall slot and the row is 66dp tall
    // including the bottom padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp,
            )
            .height(50.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        firstActionLabel?.let {
            // The button fills the 50dp slot, then wraps to its own height centred in it.
            ExtendedFloatingActionButton(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentHeight(),
                text = it,
                icon = null,
                onClick = {
                    if (firstActionEnabled) {
                        onFirstActionClick()
                    }
                },
                backgroundColor = UIColor.white,
            )
        }

        // Weight 1 takes all spare width, so the second button sits at the end even when the first
        // is absent; the 16dp minimum keeps a gap when both labels are wide.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .widthIn(
                    min = 16.dp
                )
        )

        secondActionLabel?.let {
            ExtendedFloatingActionButton(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentHeight(),
                text = it,
                icon = null,
                onClick = {
                    if (secondActionEnabled) {
                        onSecondActionClick()
                    }
                },
                backgroundColor = UIColor.white,
            )
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    widthDp = 320,
    heightDp = 480
)
@Composable
fun FavoriteActionRowPreview() {
    LaxusMaterialTheme {
        FavoriteActionButtonRow(
            firstActionLabel = { Text("第一按鈕") },
            secondActionLabel = { Text("第二按鈕") },
        )
    }
}
