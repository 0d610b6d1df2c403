/*
 * Sends each scroll state from the view model to a collector bound to the activity.
 */
package jp.co.es.laxus.home

internal suspend fun collectScrollState(activity: MainActivity) {
    activity.viewModel.scrollState.collect(MainActivityScrollStateCollector(activity))
}
