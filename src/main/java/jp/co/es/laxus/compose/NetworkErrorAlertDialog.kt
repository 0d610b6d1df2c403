/*
 * Shows a Material alert for network failures only while showDialog is true. The caller owns that
 * flag and has to clear it in onDismissRequest, or the dialog stays on screen.
 */
package jp.co.es.laxus.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

/**
 * 通信エラーのダイアログ
 *
 * @param showDialog 表示するかどうか
 * @param message 本文
 * @param onDismissRequest 閉じる時のアクション(OKボタン、ダイアログ外のタップ)
 */
@Composable
fun NetworkErrorAlertDialog(
    showDialog: Boolean,
    message: String = stringResource(id = R.string.network_error_alert_message),
    onDismissRequest: () -> Unit = NetworkErrorAlertDialogAction,
) {
    // The dialog closes only by leaving composition through this early return.
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = {
            Text(
                text = stringResource(id = R.string.network_error_alert_title),
                style = MaterialTheme.typography.subtitle1
            )
        },
        text = {
            Text(text = message, style = MaterialTheme.typography.body1)
        },
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                // The OK label uses the brand gold instead of the theme's primary colour.
                Text(
                    text = stringResource(id = R.string.network_error_alert_ok),
                    color = UIColor.laxusGold
                )
            }
        },
        backgroundColor = UIColor.white
    )
}
