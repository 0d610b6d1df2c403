/*
 * Forwards true downstream only when the received offset equals 0; null and every other value
 * become false.
 */
package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

/** Scroll-to-top flow-map collector for lazy scrolls. */
public class LazyScrollToTopMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        collector.emit(value == 0)
    }
}
