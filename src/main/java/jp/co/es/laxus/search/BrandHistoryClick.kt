/*
 * Wraps the view model so a no-argument callback shows brand history.
 */
package jp.co.es.laxus.search

private class BrandHistoryClick(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showBrandHistory()
    }
}
