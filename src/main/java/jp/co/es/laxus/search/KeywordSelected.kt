/*
 * Forwards each selected search parameter unchanged to the view model's keyword-selection handler.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchParam

private class KeywordSelected(private val viewModel: SearchViewModel) : (SearchParam) -> Unit {
    override fun invoke(selectedParam: SearchParam) {
        viewModel.onKeywordSelected(selectedParam)
    }
}
