/*
 * Orders ProductInfo items by favoriteAddDate descending, so larger values sort first.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

internal class FavoriteViewModelSortOrderComparator1<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((b as ProductInfo).favoriteAddDate, (a as ProductInfo).favoriteAddDate)
}
