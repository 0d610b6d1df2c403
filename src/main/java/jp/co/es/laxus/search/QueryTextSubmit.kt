/*
 * Passes submitted query text straight to the view model's submit handler.
 */
package jp.co.es.laxus.search

private class QueryTextSubmit(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(it: String) = viewModel.onQueryTextSubmit(it)
}
