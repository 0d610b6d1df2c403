/*
 * Emits true downstream when the received scroll position is exactly 0, and false otherwise.
 */
package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

/** Scroll-to-top flow-map collector for content scrolls. */
public class ScrollToTopMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(value == 0)
    }
}
