/*
 * Boolean callback object that ignores its argument and does nothing when invoked.
 */
package jp.co.es.laxus.favorites

object FavoriteProductCellBoolHandler2 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
