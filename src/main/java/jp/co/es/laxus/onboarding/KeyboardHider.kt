/*
 * Callback that closes the software keyboard through the given controller; a null controller makes
 * invoke do nothing.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.ui.platform.SoftwareKeyboardController

/** キーボードを閉じる副作用のコールバック（null safe）。 */
private class KeyboardHider(
    private val controller: SoftwareKeyboardController?,
) : () -> Unit {
    override fun invoke() {
        controller?.hide()
    }
}
