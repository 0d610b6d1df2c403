/*
 * A key function that ignores its argument and returns null for every item.
 */
package jp.co.es.laxus.favorites

object FavoriteCategoryItemKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
