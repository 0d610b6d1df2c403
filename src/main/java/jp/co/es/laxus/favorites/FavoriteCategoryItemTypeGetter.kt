/*
 * Turns a per-category content type function into an index lookup on items. An index outside items
 * throws.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory

class FavoriteCategoryItemTypeGetter(
    private val contentType: (FavoriteCategory) -> Any?,
    private val items: List<FavoriteCategory>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
