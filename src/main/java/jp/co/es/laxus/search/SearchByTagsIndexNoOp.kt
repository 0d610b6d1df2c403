/*
 * An index callback that ignores the Int it receives and does nothing.
 */
package jp.co.es.laxus.search

private object SearchByTagsIndexNoOp : (Int) -> Unit {
    override fun invoke(it: Int) = Unit
}
