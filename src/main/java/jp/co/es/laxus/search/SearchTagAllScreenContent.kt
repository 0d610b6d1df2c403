/*
 * Holds a navigation controller and renders a back button whose click pops the navigation back
 * stack.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import jp.co.es.laxus.compose.BackIconButton

private class SearchTagAllScreenContent(
    private val navController: NavController
) {
    @Composable
    fun Content() {
        BackIconButton({ navController.popBackStack() })
    }
}
