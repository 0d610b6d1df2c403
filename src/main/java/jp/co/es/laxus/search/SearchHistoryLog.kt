/*
 * Emits a single fixed debug log line under SearchTop.TAG whenever it is invoked.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.utils.DbgLog

private object SearchHistoryLog : () -> Unit {
    override fun invoke() {
        DbgLog.d(SearchTop.TAG, "Compose: SearchHistory")
    }
}
