/*
 * Turns Async search-parameter states into SearchUiState. Uninitialized, Loading and Failure all
 * emit a loading state, and Success emits a non-loading state carrying the brand and category
 * lists.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import kotlinx.coroutines.flow.FlowCollector

class SearchUiStateCollector(private val collector: FlowCollector<SearchUiState>): FlowCollector<Async<SearchParamsResponse>> {
    override suspend fun emit(value: Async<SearchParamsResponse>) {
        when (value) {
            Async.Uninitialized -> {
                SearchUiState(true)
            }
            Async.Loading -> {
                SearchUiState(true)
            }
            Async.Failure -> {
                SearchUiState(true)
            }
            is Async.Success -> {
                // The brand list is passed on in the order it arrives; only originalParams sorts
                // it.
                SearchUiState(false, value.data.searchBrandParams, value.data.searchCategoryParams)
            }
        }.run {
            collector.emit(this)
        }

    }
}
