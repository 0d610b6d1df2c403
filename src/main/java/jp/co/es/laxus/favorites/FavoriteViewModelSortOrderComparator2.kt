/*
 * Orders ProductInfo by favoriteCnt parsed as Int, highest first; unparseable counts as 0, so "12"
 * precedes "abc".
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

internal class FavoriteViewModelSortOrderComparator2<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((b as ProductInfo).favoriteCnt.toIntOrNull() ?: 0, (a as ProductInfo).favoriteCnt.toIntOrNull() ?: 0)
}
