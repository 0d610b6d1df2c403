/*
 * Collects every Dp it receives by appending it to the shared list.
 */
package jp.co.es.laxus.search

import androidx.compose.ui.unit.Dp

internal class SearchByCategoryDpSink(private val dps: MutableList<Dp>) : (Dp) -> Unit {
    override fun invoke(dp: Dp) {
        dps.add(dp)
    }
}
