/*
 * Flow collector that passes every emitted Boolean straight to onChange inside the collecting
 * coroutine.
 */
package jp.co.es.laxus.compose

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToTopCollector(
    private val onChange: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onChange(value)
    }
}
