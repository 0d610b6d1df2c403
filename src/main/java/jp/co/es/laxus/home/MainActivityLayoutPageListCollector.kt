/*
 * Turns each page-list UI state into progress-indicator, dialog and job handling on the activity.
 * An uninitialized state starts a reload in the given scope and keeps it as the activity's waiting
 * job. Every other state dismisses or shows progress and cancels that job. Only the first true
 * flag counts, checked in the order uninitialized, loading, error, timeout, then success.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityLayoutPageListCollector(
    private val activity: MainActivity,
    private val scope: CoroutineScope
) : FlowCollector<MainPageListUiState> {
    override suspend fun emit(value: MainPageListUiState) {
        when {
            value.unInitialized -> {
                // The new job replaces the stored reference, and the loading, error, timeout and
                // success branches cancel it through activity.waitingJob.
                activity.waitingJob = scope.launch { reloadPageListData(activity) }
            }
            value.isLoading -> {
                // Progress is shown and dismissed under the same TAG, so each of the three later
                // branches closes the indicator opened here.
                activity.progress.show(MainActivity.TAG)
                activity.waitingJob?.cancel()
                DbgLog.d(MainActivity.TAG, "getPageList isLoading")
            }
            value.isError -> {
                activity.progress.dismiss(MainActivity.TAG)
                activity.waitingJob?.cancel()
                DbgLog.e(MainActivity.TAG, "getPageList isFailure: ${value.exception}")
            }
            value.isTimeOut -> {
                activity.progress.dismiss(MainActivity.TAG)
                activity.waitingJob?.cancel()
                DbgLog.d(MainActivity.TAG, "getPageList isTimeOut")
                // Only a timeout shows a dialog to the user. An error is just logged.
                activity.mainSubTimeoutDialog.show()
            }
            else -> {
                activity.progress.dismiss(MainActivity.TAG)
                activity.waitingJob?.cancel()
                DbgLog.d(MainActivity.TAG, "getPageList iSuccess")
                // This runs on every success emission, so a repeated success state calls
                // onInitialShow again.
                activity.onInitialShow()
            }
        }
    }
}
