package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that maps lazy item offsets to a boolean "at top" signal.
 *
 * `0` emits `true`; anything else, including `null`, emits `false`.
 */
public class LazyScrollToTopMapFlow(
    private val flow: Flow<Int?>,
) : Flow<Boolean> {
    /**
     * Each collection subscribes to the upstream flow again and emits one flag per value, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LazyScrollToTopMapCollector<Int?>(collector))
    }
}
