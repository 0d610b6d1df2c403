/*
 * A private singleton function object whose invocation does nothing.
 */
package jp.co.es.laxus.favorites

// 何も行わない
private object FavoriteSearchResultNoOp : () -> Unit {
    override fun invoke() {}
}
