/*
 * Immutable holder for a list of past SearchInfo entries, plus a limit constant of 10.
 */
package jp.co.es.laxus.models.entity

data class SearchHistory(val historyList: List<SearchInfo> = emptyList()) {

    companion object {
        const val HISTORY_MAX = 10
    }
}
