package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps list scroll positions to whether the list is at the top. */
class ListScrollToTopMapFlow(
    private val flow: Flow<Int>,
) : Flow<Boolean> {
    /**
     * Each collection subscribes upstream anew and forwards one flag per position, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ListScrollToTopMapCollector<Int>(collector))
    }
}
