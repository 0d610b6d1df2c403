/*
 * No-argument callback that starts an image search through the view model.
 */
package jp.co.es.laxus.search

private class ImageSearchClick(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.startImageSearch()
    }
}
