/*
 * Previews LogoutDialog, called without arguments, on a black background.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0x000000, showBackground = true)
@Composable
internal fun LogoutDialogPreview() {
    LogoutDialog()
}
