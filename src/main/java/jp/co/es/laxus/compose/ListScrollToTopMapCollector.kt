/*
 * Emits true downstream when the received list position is 0, and false for any other position.
 */
package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

/** Scroll-to-top flow-map collector for list scrolls. */
class ListScrollToTopMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(value == 0)
    }
}
