/*
 * Wraps a click callback and one category, so a cell can fire the callback with no arguments.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory

/** セルのカテゴリを渡してコールバックを呼ぶ。 */
internal class FavoriteCategoryClickAction(
    private val onClick: (FavoriteCategory) -> Unit,
    private val category: FavoriteCategory,
) : () -> Unit {
    override fun invoke() {
        onClick(category)
    }
}
