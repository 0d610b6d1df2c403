/*
 * Orders Pairs by the size of their second List, largest first: size 5 before 2.
 */
package jp.co.es.laxus.favorites

internal class FavoriteViewModelCreateFilterListComparator1<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(((b as Pair<*, *>).second as List<*>).size, ((a as Pair<*, *>).second as List<*>).size)
}
