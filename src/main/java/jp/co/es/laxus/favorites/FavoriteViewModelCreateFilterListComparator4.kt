/*
 * Descending comparison on the size of each Pair's second List; equal sizes compare as zero.
 */
package jp.co.es.laxus.favorites

internal class FavoriteViewModelCreateFilterListComparator4<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(((b as Pair<*, *>).second as List<*>).size, ((a as Pair<*, *>).second as List<*>).size)
}
