/*
 * Turns a per-category key function into an index lookup on items. An index outside items throws.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory

class FavoriteCategoryItemKeyGetter(
    private val key: (FavoriteCategory) -> Any,
    private val items: List<FavoriteCategory>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
