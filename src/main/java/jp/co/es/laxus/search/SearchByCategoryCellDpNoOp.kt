/*
 * Accepts a Dp value and discards it, so invoking it has no effect.
 */
package jp.co.es.laxus.search

import androidx.compose.ui.unit.Dp

private object SearchByCategoryCellDpNoOp : (Dp) -> Unit {
    override fun invoke(it: Dp) = Unit
}
