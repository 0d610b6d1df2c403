/*
 * Draws a close icon button that calls the stored callback, but only when a flag allows it.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.Composable
import jp.co.es.laxus.compose.CloseIconButton

class SearchPickScreenCloseButtonLambda(
    private val showClose: Int,
    private val onClose: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        when {
            // Any value of showClose other than 1 draws nothing at all.
            this.showClose == 1 -> {
                CloseIconButton({
                    onClose()
                })
            }
        }
    }
}
