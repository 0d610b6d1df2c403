package jp.co.es.laxus.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LocalBroadcastReceiver
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainSubNavigationBar(
    private val activity: MainActivity,
    private val parent: ComposeView,
    internal val viewModel: MainPagerViewModel,
    internal val toolbar: MainSubToolbar
) {

    private var bannerJob: Job? = null
    private var talkCheckJob: Job? = null

    /**
     * Banner click event
     */
    private fun sendEventBannerImageClick(url: String) {
        val key = KarteUtils.getImageNameFromUrl(url)
        // Banners whose image name cannot be derived send no click event.
        if (key.isNotEmpty()) {
            KarteUtils.vClick(key)
        }
    }

    companion object {
        val TAG: String = MainSubNavigationBar::class.java.simpleName
        private const val BANNER_DELAY_MS = 4000L
        private const val TALK_CHECK_DELAY_MS = 60_000L

        fun showTalkBadge(context: Context) {
            NotificationUtils.sendPushBadge(context)
        }
    }

    internal fun setupBanner(pager: ViewPager2, bannerList: List<PanelInfo>) {
        DbgLog.d(TAG, "setupBanner: size=${bannerList.size}")
        // An empty list leaves the pager without an adapter and starts no loops.
        if (bannerList.isEmpty()) return

        pager.adapter = HomeBannerViewPagerAdapter(bannerList) { view ->
            val info = bannerList.getOrNull(view.tag as Int)
            if (info != null) {
                sendEventBannerImageClick(info.imgUrl)
                toolbar.showViewByPanel(info)
            }
        }
        pager.offscreenPageLimit = 2

        val shouldShowCoarch = MemberInfoUtil.shouldShowCoarchMark
        // Auto-advance is off when the coach mark should show or there is at most one banner, so
        // the guide banner stays in view.
        val isGuideCheck = shouldShowCoarch || bannerList.size <= 1
        val guideIndex = if (isGuideCheck) {
            bannerList.indexOfFirst {
                it.eventName == "025_first_guide" || it.eventName == "025_non_member"
            }.coerceAtLeast(0)
        } else 0

        // Starting at a multiple of the list size plus guideIndex leaves room to page backwards
        // while position modulo size still equals guideIndex, e.g. 4 banners with the guide at 1
        // gives 4001, and 4001 % 4 = 1.
        pager.currentItem = bannerList.size * 1000 + guideIndex
        var userScrolling = false
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // Auto-advance skips its tick while a drag or settle is in progress, so it
                    // does not fight the user's swipe.
                    ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> userScrolling =
                        true

                    ViewPager2.SCROLL_STATE_IDLE -> userScrolling = false
                }
            }
        })

        // Cancelling the previous loops keeps repeated setupBanner calls from stacking extra
        // timers.
        bannerJob?.cancel()
        talkCheckJob?.cancel()

        if (!isGuideCheck) {
            bannerJob = activity.lifecycleScope.launch {
                // The loop pauses below STARTED and restarts with a full delay when the activity
                // returns to the foreground.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    delay(BANNER_DELAY_MS)
                    while (true) {
                        if (!userScrolling) pager.currentItem = pager.currentItem + 1
                        delay(BANNER_DELAY_MS)
                    }
                }
            }
        }

        if (MemberInfoUtil.isMemberLogined()) {
            talkCheckJob = activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The talk count is fetched at once on each start, then every 60 seconds, and
                    // only for logged-in members.
                    while (true) {
                        showTalkBadge()
                        delay(TALK_CHECK_DELAY_MS)
                    }
                }
            }
        }
    }

    internal fun showTalkBadge() {
        DbgLog.d(TAG, "showTalkBadge()")
        viewModel.viewModelScope.launch { viewModel.getTalkCount() }
    }

    internal fun startImageSearch() {
        val intent = Intent(activity, SelectPictureActivity::class.java)
        activity.startIntentImageSearch.launch(intent)
    }

    fun show() {
        // The state is read once and cast, so this throws if uiState holds any other type.
        val bannerList = (viewModel.uiState.value as MainPageListUiState).pageListResponse.bannerList
        DbgLog.d(TAG, "show()")
        // The composition is disposed when the view leaves the window, which also releases the
        // broadcast receivers below.
        parent.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        parent.setContent {
            LocalBroadcastReceiver("LB_PushBadge") {
                DbgLog.d(TAG, "onReceive: LB_PushBadge")
                showTalkBadge()
            }
            LocalBroadcastReceiver("LB_FragmentHide") {
                DbgLog.d(TAG, "onReceive: LB_FragmentHide")
                DbgLog.d(TAG, "send Karte Page Name")
                viewModel.sendViewEvent()
                showTalkBadge()
            }
            LaxusMaterialTheme {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    colorResource(R.color.navigation_gradient_start),
                                    colorResource(R.color.navigation_gradient_middle),
                                    colorResource(R.color.navigation_gradient_end)
                                )
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 検索バー
                    HomeSearchBar(
                        talkCount = viewModel.talkCount.collectAsState().value,
                        onSearchFocusChange = { hasFocus ->
                            if (hasFocus) {
                                KarteUtils.view(
                                    "search_bar",
                                    "search_bar"
                                )
                                SinglePgFmtUtils.setupSearchTopFmt(true)
                                toolbar.focusButton(ButtonType.SEARCH)
                            }
                        },
                        onImageMenuClick = { startImageSearch() },
                        onTalkClick = { toolbar.doButtonProcessTalk() }
                    )

                    // バナー画像
                    if (bannerList.isNotEmpty()) {
                        HomeSlideBanner(
                            bannerList = bannerList,
                            setupBanner = { pager, list -> setupBanner(pager, list) }
                        )
                    }
                }
            }
        }
    }
}
