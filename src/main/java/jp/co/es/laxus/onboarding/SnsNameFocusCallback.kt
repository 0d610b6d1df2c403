/*
 * Provides a shared Compose (FocusState) -> Unit function that ignores its argument.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.ui.focus.FocusState

object SnsNameFocusCallback : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {}
}
