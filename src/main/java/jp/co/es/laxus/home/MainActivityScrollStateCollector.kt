/*
 * Passes each scroll state to the list-count animation. With a non-null state, it calls show and
 * tells the welcome-back banner about the change. Otherwise it only calls setListCount with the
 * page name, position and total, and the banner is not told.
 */
package jp.co.es.laxus.home

import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityScrollStateCollector(
    private val activity: MainActivity
) : FlowCollector<ScrollState> {
    override suspend fun emit(value: ScrollState) {
        if (value.state != null) {
            activity.listCountAnimation.show(
                value.state,
                value.pageName,
                value.lastVisiblePosition,
                value.totalProductCount
            )
            // The banner only ever receives non-null states.
            activity.mainSubWelcomeBackBanner.onScrollStateChanged(value.state)
        } else {
            activity.listCountAnimation.setListCount(
                value.pageName,
                value.lastVisiblePosition,
                value.totalProductCount
            )
        }
    }
}
