/*
 * Draws a tappable left-arrow icon in the app's black tint and runs onClick when it is pressed.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

/**
 * 戻るボタン(左向き矢印)
 *
 * @param onClick 押された時のアクション
 */
@Composable
fun BackIconButton(onClick: () -> Unit = BackIconButtonAction) {
    IconButton(onClick = onClick) {
        // The description comes from a string resource so that accessibility services can announce
        // the button.
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = stringResource(id = R.string.icon_button_back),
            tint = UIColor.laxusBlack
        )
    }
}
