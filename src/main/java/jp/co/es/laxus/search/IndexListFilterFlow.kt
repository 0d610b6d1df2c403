/*
 * Passes along only the non-negative values of a source Int flow to whatever collects it.
 */
package jp.co.es.laxus.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * インデックスリストのフィルタリング用フロー。
 */
private class IndexListFilterFlow(private val source: Flow<Int>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // Zero is forwarded; a value such as -1 is dropped and collection of the source continues.
        source.collect { if (it >= 0) collector.emit(it) }
    }
}
