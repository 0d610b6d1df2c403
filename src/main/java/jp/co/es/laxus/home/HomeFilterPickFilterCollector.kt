/*
 * Passes a value downstream only when it is zero or more, so negative values such as -1 are
 * dropped.
 */
package jp.co.es.laxus.home

import kotlinx.coroutines.flow.FlowCollector

/*
 * 0以上の値だけを流す
 */
internal class HomeFilterPickFilterCollector<T>(val collector : FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ( (value as Int) >= 0) {
            collector.emit(value)
        }
    }
}
