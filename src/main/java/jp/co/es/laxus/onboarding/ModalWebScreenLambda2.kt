/*
 * Previews ModalWebScreen titled Test2 over the preview's default background.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun ModalWebScreen() {
    ModalWebScreen(title = "Test2", url = "")
}
