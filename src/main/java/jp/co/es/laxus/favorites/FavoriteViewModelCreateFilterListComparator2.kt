/*
 * Sorts Pairs descending by second-list size; non-Pair elements or non-List seconds throw
 * ClassCastException.
 */
package jp.co.es.laxus.favorites

internal class FavoriteViewModelCreateFilterListComparator2<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(((b as Pair<*, *>).second as List<*>).size, ((a as Pair<*, *>).second as List<*>).size)
}
