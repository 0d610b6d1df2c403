/*
 * Maps an Async search-parameter flow to SearchUiState by collecting the source through
 * SearchUiStateCollector, one UI state per source value.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchUiStateFlow(private val source: Flow<Async<SearchParamsResponse>>): Flow<SearchUiState> {
    override suspend fun collect(collector: FlowCollector<SearchUiState>) {
        source.collect(SearchUiStateCollector(collector))
    }
}
