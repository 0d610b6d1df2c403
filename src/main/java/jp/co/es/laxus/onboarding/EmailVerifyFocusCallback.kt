/*
 * Provides a shared Compose (FocusState) -> Unit function that ignores focus changes.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.ui.focus.FocusState

object EmailVerifyFocusCallback: (FocusState) -> Unit {
    override fun invoke(it: FocusState) {}
}
