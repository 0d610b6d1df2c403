/*
 * Being an object, one shared instance serves every caller that needs no category reaction.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.FavoriteCategory

/** カテゴリを受け取るコールバックの既定（何もしない）。 */
internal object FavoriteCategoryListNoOpCategory : (FavoriteCategory) -> Unit {
    override fun invoke(it: FavoriteCategory) {}
}
