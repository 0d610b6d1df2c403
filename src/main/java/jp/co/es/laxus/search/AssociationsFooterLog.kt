/*
 * Writes one fixed debug log line under SearchTop.TAG each time it is invoked.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.utils.DbgLog

private object AssociationsFooterLog : () -> Unit {
    override fun invoke() {
        DbgLog.d(SearchTop.TAG, "Compose: AssociationsFooter")
    }
}
