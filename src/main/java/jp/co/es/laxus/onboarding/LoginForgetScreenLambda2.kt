/*
 * Previews LoginForgetSentEmailScreen with a sample address and a navigation callback that ignores
 * whatever event it receives.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(backgroundColor = 0x000000, showBackground = true)
@Composable
internal fun LoginForgetScreenLambda2() {
    LoginForgetSentEmailScreen("info@example.com", onNavigationEvent = {})
}
