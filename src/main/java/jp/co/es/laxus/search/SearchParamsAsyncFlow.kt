/*
 * Presents a nullable response flow as Async values by collecting the source through
 * SearchParamsAsyncCollector, so each collection of this flow collects the source anew.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchParamsAsyncFlow(private val source: Flow<SearchParamsResponse?>) : Flow<Async<SearchParamsResponse>> {
    override suspend fun collect(collector: FlowCollector<Async<SearchParamsResponse>>) {
        source.collect(SearchParamsAsyncCollector(collector))
    }
}
