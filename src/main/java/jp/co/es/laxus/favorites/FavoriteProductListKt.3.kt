package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog

/**
 * Stateless toggle: it only draws isFavorite and reports taps through onClick, so the caller must
 * flip the state and pass it back in.
 */
@Composable
fun FavoriteButton(
    isFavorite: Boolean,
    padding: PaddingValues = PaddingValues(16.dp),
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Runs after every successful recomposition, so each redraw of the button is logged.
    SideEffect {
        DbgLog.d("FavoriteButton", "Compose: state=$isFavorite")
    }
    val view = LocalView.current
    // The padding comes after pointerInput, so it counts as touch area: the default 16dp around
    // the 24dp icon gives a 56dp square target.
    Box(
        modifier = modifier
            .pointerInput(Unit) {
                // A completed tap gives haptic feedback twice, once on press and again on release
                // just before onClick; a press that is cancelled or becomes a drag gives only the
                // first.
                detectTapGestures(
                    onPress = {
                        view.performHapticFeedbackVirtualKey()
                    },
                    onTap = {
                        view.performHapticFeedbackVirtualKey()
                        onClick()
                    }
                )
            }
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = if (isFavorite) {
                painterResource(id = R.drawable.ic_favorite_on)
            } else {
                painterResource(id = R.drawable.ic_favorite_off)
            },
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
    }
}

@Composable
fun FavoriteListIsEmpty(inSearchResult: Boolean = false) {
    if (inSearchResult) {
        // Empty placeholder box while in search results
        Box(
            contentAlignment = Alignment.TopStart
        ) {}
    } else {
        ProductListIsEmpty(
            stringResource(id = R.string.favorite_no_content_face_mark),
            stringResource(id = R.string.favorite_no_content_line1),
            stringResource(id = R.string.favorite_no_content_line2)
        )
    }
}

@Preview(heightDp = 480, widthDp = 320, showBackground = true, backgroundColor = 0XFFFFFF)
@Composable
fun FavoriteListIsEmptyInSearchResultPreview() {
    LaxusMaterialTheme {
        FavoriteListIsEmpty(inSearchResult = true)
    }
}

@Preview(heightDp = 480, widthDp = 320, showBackground = true, backgroundColor = 0XFFFFFF)
@Composable
fun FavoriteListIsEmptyPreview() {
    LaxusMaterialTheme {
        FavoriteListIsEmpty()
    }
}
