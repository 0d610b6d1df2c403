package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

/** Collector that forwards scroll flags to the supplied callback. */
internal class ScrollFlagCollector(
    private val onChanged: (Boolean) -> Unit,
) : FlowCollector<Boolean> {
    /**
     * Every flag reaches the callback, including one equal to the previous flag.
     */
    override suspend fun emit(value: Boolean) {
        onChanged(value)
    }
}
