/*
 * A row-index callback that discards its index and has no effect.
 */
package jp.co.es.laxus.search

private object SearchByTagsRowIndexNoOp : (Int) -> Unit {
    override fun invoke(idx: Int) = Unit
}
