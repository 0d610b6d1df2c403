/*
 * Previews LoginForgetScreen on a black background, passing a trailing lambda that does nothing.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0x000000, showBackground = true)
@Composable
internal fun LoginForgetScreenLambda1() {
    LoginForgetScreen {}
}
