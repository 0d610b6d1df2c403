/*
 * An index callback that ignores the Int it receives and does nothing.
 */
package jp.co.es.laxus.search

private object SearchTagIndexNoOp : (Int) -> Unit {
    override fun invoke(idx: Int) = Unit
}
