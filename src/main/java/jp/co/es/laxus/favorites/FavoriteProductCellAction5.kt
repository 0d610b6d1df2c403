/*
 * Parameterless callback object; calling it has no effect and returns at once.
 */
package jp.co.es.laxus.favorites

object FavoriteProductCellAction5 : () -> Unit {
    override fun invoke() {
    }
}
