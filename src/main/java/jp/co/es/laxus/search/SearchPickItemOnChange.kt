/*
 * A no-op handler for a Boolean change that ignores its argument.
 */
package jp.co.es.laxus.search

private object SearchPickItemOnChange : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
