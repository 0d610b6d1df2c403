/*
 * Starts scroll-state collection and the per-minute notification loop as sibling coroutines in the
 * caller's scope.
 */
package jp.co.es.laxus.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchPageListJobs(activity: MainActivity) {
    launch { collectScrollState(activity) }
    launch { notifyEveryMinute(activity) }
}
