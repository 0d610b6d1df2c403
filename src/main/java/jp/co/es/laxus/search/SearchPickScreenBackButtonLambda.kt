/*
 * Wraps a back callback in a composable object that draws a back icon button calling it.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.Composable
import jp.co.es.laxus.compose.BackIconButton

class SearchPickScreenBackButtonLambda(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        BackIconButton(onBack)
    }
}
