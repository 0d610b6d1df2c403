/*
 * A shared no-argument callback whose invoke does nothing when called.
 */
package jp.co.es.laxus.favorites

internal object FavoriteViewModelCreateNewFolder1 : Function0<Unit> {
    override fun invoke() {}
}
