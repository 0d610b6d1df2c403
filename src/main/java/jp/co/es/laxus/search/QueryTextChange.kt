/*
 * Passes each changed query text straight to the view model's change handler.
 */
package jp.co.es.laxus.search

private class QueryTextChange(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(it: String) = viewModel.onQueryTextChange(it)
}
