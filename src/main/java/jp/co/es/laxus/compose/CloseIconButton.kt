/*
 * Draws a tappable close (cross) icon in the app's black tint and runs onClick when it is pressed.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

/**
 * 閉じるボタン(×)
 *
 * @param onClick 押された時のアクション
 */
@Composable
fun CloseIconButton(onClick: () -> Unit = CloseIconButtonAction) {
    IconButton(onClick = onClick) {
        // Its spoken description is taken from the icon_button_close string resource.
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(id = R.string.icon_button_close),
            tint = UIColor.laxusBlack
        )
    }
}
