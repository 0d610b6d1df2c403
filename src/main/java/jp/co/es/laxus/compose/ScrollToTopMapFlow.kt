package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps content scroll positions to whether the content is at the top. */
public class ScrollToTopMapFlow(
    private val flow: Flow<Int>,
) : Flow<Boolean> {
    /**
     * Each collection subscribes upstream anew and forwards one flag per position, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ScrollToTopMapCollector<Int>(collector))
    }
}
