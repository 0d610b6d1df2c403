/*
 * Handles a selected tag id: positive ids show that tag's search through the view model, while
 * zero or negative ids navigate to the tag search route.
 */
package jp.co.es.laxus.search

import androidx.navigation.NavController

private class TagSelected(
    private val viewModel: SearchViewModel,
    private val navController: NavController
) : (Int) -> Unit {
    override fun invoke(tagId: Int) {
        if (tagId > 0) {
            viewModel.showTagSearch(tagId)
        } else {
            navController.navigate("search/tags")
        }
    }
}
