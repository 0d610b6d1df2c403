package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

/** Collector that forwards list scroll flags to the supplied callback. */
internal class ListScrollFlagCollector(
    private val onChanged: (Boolean) -> Unit,
) : FlowCollector<Boolean> {
    /**
     * Every flag reaches the callback, including one equal to the previous flag.
     */
    override suspend fun emit(value: Boolean) {
        onChanged(value)
    }
}
