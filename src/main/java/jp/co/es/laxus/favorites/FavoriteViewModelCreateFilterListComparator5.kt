/*
 * Orders Pairs by their first String in reverse order: "b" before "a".
 */
package jp.co.es.laxus.favorites

internal class FavoriteViewModelCreateFilterListComparator5<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((b as Pair<*, *>).first as String, (a as Pair<*, *>).first as String)
}
