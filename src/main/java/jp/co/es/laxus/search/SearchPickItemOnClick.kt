/*
 * A no-op click handler that takes no arguments and does nothing.
 */
package jp.co.es.laxus.search

private object SearchPickItemOnClick : () -> Unit {
    override fun invoke() {}
}
