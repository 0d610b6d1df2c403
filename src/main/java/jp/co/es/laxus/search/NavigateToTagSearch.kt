/*
 * Callback that navigates to the tag search route each time it is invoked.
 */
package jp.co.es.laxus.search

import androidx.navigation.NavController

private class NavigateToTagSearch(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("search/tags")
    }
}
