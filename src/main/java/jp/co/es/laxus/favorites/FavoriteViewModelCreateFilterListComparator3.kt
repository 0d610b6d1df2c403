/*
 * Compares Pairs by their second List's size in reverse, so longer lists sort earlier.
 */
package jp.co.es.laxus.favorites

internal class FavoriteViewModelCreateFilterListComparator3<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(((b as Pair<*, *>).second as List<*>).size, ((a as Pair<*, *>).second as List<*>).size)
}
