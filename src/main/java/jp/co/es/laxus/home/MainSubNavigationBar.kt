/*
 * Builds the home screen's top area inside a ComposeView: a search bar with image-search and talk
 * icons, and an auto-sliding banner carousel drawn by a ViewPager2. show() reads the banner list
 * from the view model's current UI state, registers two local broadcast receivers that refresh the
 * talk count, and composes HomeSearchBar and HomeSlideBanner. When the pager is created, it is
 * handed back to setupBanner, which wires clicks and starts the auto-advance and talk-count loops
 * tied to the activity's STARTED state. The job handles kept in fields let a later setupBanner
 * call cancel the earlier loops.
 */
package jp.co.es.laxus.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LocalBroadcastReceiver
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.search.ImageSearchIcon
import jp.co.es.laxus.search.SearchBar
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

    /**
     * Handle of the auto-advance loop, cancelled and replaced on each setupBanner call so only one
     * loop moves the pager.
     */
    private var bannerJob: Job? = null
    /**
     * Handle of the talk-count polling loop, under the same replacement rule; no new loop is
     * started when the member is not logged in.
     */
    private var talkCheckJob: Job? = null

    /**
     * Banner click event
     */
    private fun sendEventBannerImageClick(url: String) {
        // A click event is sent only when an image name can be extracted from the URL; an empty
        // key sends nothing.
        val key = KarteUtils.getImageNameFromUrl(url)
        if (key.isNotEmpty()) {
            KarteUtils.vClick(key)
        }
    }

    companion object {
        val TAG: String = MainSubNavigationBar::class.java.simpleName
        private const val BANNER_DELAY_MS = 4000L
        private const val TALK_CHECK_DELAY_MS = 60_000L

        /**
         * Takes a Context and forwards to NotificationUtils; the no-argument showTalkBadge() on
         * the instance is a separate method that only refreshes the view model's count.
         */
        fun showTalkBadge(context: Context) {
            NotificationUtils.sendPushBadge(context)
        }
    }

    internal fun setupBanner(pager: ViewPager2, bannerList: List<PanelInfo>) {
        DbgLog.d(TAG, "setupBanner: size=${bannerList.size}")
        // With no banners, nothing is set up and no loops are started, including talk polling.
        if (bannerList.isEmpty()) return

        // The clicked view's tag is read as the index into bannerList; getOrNull ignores an index
        // outside the list.
        pager.adapter = HomeBannerViewPagerAdapter(bannerList) { view ->
            val info = bannerList.getOrNull(view.tag as Int)
            if (info != null) {
                sendEventBannerImageClick(info.imgUrl)
                toolbar.showViewByPanel(info)
            }
        }
        // Keeps two pages on each side of the current one laid out, so a slide shows a ready page.
        pager.offscreenPageLimit = 2

        val shouldShowCoarch = MemberInfoUtil.shouldShowCoarchMark
        // Guide mode applies when the coach mark should be shown or there is at most one banner;
        // the pager then starts on the guide banner and never auto-advances.
        val isGuideCheck = shouldShowCoarch || bannerList.size <= 1
        val guideIndex = if (isGuideCheck) {
            bannerList.indexOfFirst {
                // indexOfFirst gives -1 when no banner matches, which coerceAtLeast turns into 0,
                // the first banner.
                it.eventName == "025_first_guide" || it.eventName == "025_non_member"
            }.coerceAtLeast(0)
        } else 0

        // The start item is a multiple of the list size plus guideIndex, so its remainder by the
        // size is the guide index: with 5 banners and guide 3, the item is 5003 and 5003 % 5 = 3.
        pager.currentItem = bannerList.size * 1000 + guideIndex
        // Shared by the callback below and the auto-advance loop; while a drag or settle is in
        // progress, a tick is skipped rather than delayed.
        var userScrolling = false
        // Each setupBanner call adds a new callback to the given pager.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> userScrolling =
                        true

                    ViewPager2.SCROLL_STATE_IDLE -> userScrolling = false
                }
            }
        })

        // Both loops are cancelled before new ones start, even when guide mode or a logged-out
        // member means no replacement is started.
        bannerJob?.cancel()
        talkCheckJob?.cancel()

        if (!isGuideCheck) {
            bannerJob = activity.lifecycleScope.launch {
                // The block runs each time the activity reaches STARTED and is cancelled when it
                // drops below, so the first 4-second wait starts over after each return.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    delay(BANNER_DELAY_MS)
                    while (true) {
                        // Advances one page every 4 seconds, e.g. from 5003 to 5004.
                        if (!userScrolling) pager.currentItem = pager.currentItem + 1
                        delay(BANNER_DELAY_MS)
                    }
                }
            }
        }

        // Login is checked once, at setup; a later login does not start polling until setupBanner
        // runs again.
        if (MemberInfoUtil.isMemberLogined()) {
            talkCheckJob = activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    while (true) {
                        // Resolves to the instance method, since the companion one needs a
                        // Context; it runs at once on each STARTED and then every 60 seconds.
                        showTalkBadge()
                        delay(TALK_CHECK_DELAY_MS)
                    }
                }
            }
        }
    }

    internal fun showTalkBadge() {
        DbgLog.d(TAG, "showTalkBadge()")
        // Each call launches a new coroutine in the view model's scope, and nothing cancels
        // earlier ones; the result reaches the UI through viewModel.talkCount.
        viewModel.viewModelScope.launch { viewModel.getTalkCount() }
    }

    internal fun startImageSearch() {
        val intent = Intent(activity, SelectPictureActivity::class.java)
        // The result comes back through the activity's startIntentImageSearch launcher.
        activity.startIntentImageSearch.launch(intent)
    }

    fun show() {
        // The cast throws if the state is not MainPageListUiState, and the list is read once,
        // outside setContent, so later state changes do not rebuild the banners.
        val bannerList = (viewModel.uiState.value as MainPageListUiState).pageListResponse.bannerList
        DbgLog.d(TAG, "show()")
        // Disposes the composition, and with it both receivers, when the view leaves the window.
        parent.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        parent.setContent {
            LocalBroadcastReceiver("LB_PushBadge") {
                DbgLog.d(TAG, "onReceive: LB_PushBadge")
                showTalkBadge()
            }
            // Re-sends the page view event and refreshes the talk count.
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
                                // Only gaining focus acts; losing focus does nothing.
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
                        // Composed only when there are banners, matching the early return in
                        // setupBanner.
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


/**
 * 検索バー
 *
 * 検索欄にフォーカスが入ると onSearchFocusChange が呼ばれ、右端に画像検索とトークのアイコンが並ぶ。
 */
@Composable
internal fun HomeSearchBar(
    talkCount: Int,
    onSearchFocusChange: (Boolean) -> Unit = {},
    onImageMenuClick: () -> Unit = {},
    onTalkClick: () -> Unit = {},
) {
    // The search field takes the remaining width through weight(1f), and the talk icon keeps its
    // own width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field itself never keeps text here; gaining focus hands over to the search top
        // screen.
        SearchBar(
            queryText = "",
            modifier = Modifier.weight(1f),
            hint = stringResource(R.string.search_query_hint),
            onFocusChanged = onSearchFocusChange,
            readOnly = true,
            trailingContent = { ImageSearchIcon(onClick = onImageMenuClick) }
        )
        // talkCount is collected as state by the caller, so the badge recomposes whenever the
        // count changes.
        TalkIcon(
            messageCount = talkCount,
            modifier = Modifier.height(36.dp),
            onClick = onTalkClick
        )
    }
}

/**
 * トークアイコン
 *
 * 未読件数が 1 件以上のときだけ件数のバッジを重ねる。
 */
@Composable
internal fun TalkIcon(
    messageCount: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Because clickable comes before padding, the padded area is part of the touch target.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_home_talk),
            contentDescription = null,
            tint = UIColor.white
        )
        // A count of zero or less shows no badge, and the full number is shown on one line.
        if (messageCount > 0) {
            // The badge sits at the top-end corner over the icon, in white text on a red circle.
            Text(
                text = messageCount.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(UIColor.textRed, CircleShape)
                    .padding(horizontal = 4.dp),
                style = MaterialTheme.typography.caption.copy(color = UIColor.white, fontSize = 10.sp),
                maxLines = 1
            )
        }
    }
}

/**
 * バナー画像のスライド
 *
 * ViewPager2 を生成して setupBanner に渡す。送りやタップの処理は setupBanner 側で組み立てる。
 */
@Composable
internal fun HomeSlideBanner(
    bannerList: List<PanelInfo>,
    setupBanner: (ViewPager2, List<PanelInfo>) -> Unit,
) {
    // The factory has no update block, so recomposing with a different bannerList leaves the pager
    // as it was built.
    AndroidView(
        factory = { context ->
            // The pager is set up once, when it is created.
            ViewPager2(context).also { pager -> setupBanner(pager, bannerList) }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .padding(bottom = 8.dp)
    )
}
