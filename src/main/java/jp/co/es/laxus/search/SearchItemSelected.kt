/*
 * Handles a chosen search item in a fixed order: it first clears the view model's search info,
 * then shows the category search for that item using the navigation controller.
 */
package jp.co.es.laxus.search

import androidx.navigation.NavController
import jp.co.es.laxus.models.entity.SearchItem

private class SearchItemSelected(
    private val viewModel: SearchViewModel,
    private val navController: NavController
) : (SearchItem) -> Unit {
    override fun invoke(item: SearchItem) {
        viewModel.clearSearchInfo()
        viewModel.showCategorySearch(item, navController)
    }
}
