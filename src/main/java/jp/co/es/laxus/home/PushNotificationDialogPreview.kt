/*
 * Renders PushNotificationDialog by calling it with no arguments.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

@Composable
internal fun PushNotificationDialogPreview(
) {
    PushNotificationDialog()
}
