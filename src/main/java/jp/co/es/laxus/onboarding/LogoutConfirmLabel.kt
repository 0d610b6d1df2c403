/*
 * Draws the logout dialog's confirm label as one line of gold, semi-bold, 16sp button text. It
 * extends RowScope, so it can only be placed inside a Row or a Button's content.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

@Composable
internal fun RowScope.LogoutConfirmLabel() {
    // ログアウトダイアログのはいボタン
    Text(
        text = stringResource(id = R.string.dialog_logout_btn_confirm),
        style = MaterialTheme.typography.button.copy(
            color = UIColor.laxusGold,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
