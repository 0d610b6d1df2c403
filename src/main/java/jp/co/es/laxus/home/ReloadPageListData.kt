/*
 * Logs, then asks the launch view model for initial data and then page data, in that order.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.utils.DbgLog

internal suspend fun reloadPageListData(activity: MainActivity) {
    DbgLog.d(MainActivity.TAG, "getPageList unInitialized and reload data");
    activity.launchViewModel.getInitialData(activity)
    activity.launchViewModel.getPageData(activity)
}
