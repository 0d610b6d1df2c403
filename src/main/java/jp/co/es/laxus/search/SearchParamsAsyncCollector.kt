/*
 * Adapts an Async collector to accept nullable responses: null is emitted as Async.Loading and any
 * other response as Async.Success wrapping it.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import kotlinx.coroutines.flow.FlowCollector

class SearchParamsAsyncCollector(private val collector: FlowCollector <Async<SearchParamsResponse>>): FlowCollector<SearchParamsResponse?> {
    override suspend fun emit(value: SearchParamsResponse?) {
        collector.emit(value?.let { Async.Success(it) } ?: Async.Loading)
    }
}
