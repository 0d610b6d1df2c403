/*
 * Logs, then asks the activity's launchViewModel to fetch page data for it again.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.utils.DbgLog

internal suspend fun reloadPageList(activity: MainActivity) {
    DbgLog.d(MainActivity.TAG, "getPageList unInitialized and reload data")
    activity.launchViewModel.getPageData(activity)
}
