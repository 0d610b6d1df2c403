/*
 * Returns the scroll state's current position on each call.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.ScrollState

internal class ScrollStateValue(
    private val state: ScrollState,
) : () -> Int {
    override fun invoke(): Int = state.value
}
