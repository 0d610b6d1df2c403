/*
 * Hosts the main home screen and ties its views, view models and helper objects together.
 * onCreateProcess inflates the binding and registers three local broadcast receivers. It then
 * drives the status-bar colour from two sources: the app bar's collapse offset and the fragment
 * back stack. After the top container's first layout it starts the toolbar and goods base, then
 * starts page-list collection. onInitialShow routes a launch link and shows the banners and
 * popups, chaining the privacy-policy dialog before the main popup. Result launchers registered at
 * construction route child-screen results back to the toolbar or web views. The companion's
 * activity field publishes the live instance and is cleared only by that same instance.
 */
package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.BuildCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.databinding.ActivityMainBinding
import jp.co.es.laxus.favorites.FavoriteViewModel
import jp.co.es.laxus.launch.LaunchViewModel
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PopupInfo
import jp.co.es.laxus.mypage.CoordTinderActivity
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PausedHandler
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.webview.OverlayBrowserActivity
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Hilt entry point for the home screen; it satisfies ProgressInterface by handing out the single
 * lazily built progress object.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ProgressInterface {

    /**
     * Assigned first in onCreateProcess; every lazy helper below that reads binding must be first
     * touched after that point, or the access throws.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Kept in a field so the listener lambda can remove itself by reference, since a lambda cannot
     * refer to itself through this.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Filled by Hilt during super.onCreate; the viewModel delegate reads it only on first access,
     * so viewModel must not be touched before onCreate.
     */
    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory

    /**
     * Builds the pager view model through the injected factory, passing 0 as the provideFactory
     * argument.
     */
    internal val viewModel: MainPagerViewModel by viewModels {
        MainPagerViewModel.provideFactory(mainPagerViewModelFactory, 0)
    }

    internal val launchViewModel: LaunchViewModel by viewModels()

    private val animationViewModel: BagAnimationViewModel by viewModels()

    internal val favoriteViewModel: FavoriteViewModel by viewModels()

    private val homeFilterViewModel: HomeFilterViewModel by viewModels()

    /**
     * Holds the coroutine started by reloadPageList; it is null until the first reload and is
     * internal so code outside this class in the module can reach it.
     */
    internal var waitingJob: Job? = null

    /**
     * One of the two request codes that onActivityResult accepts without throwing.
     */
    private val REQUEST_FACEBOOK_SHARE = 64207

    /**
     * Screen size and system-bar heights, all in pixels.
     */
    data class WindowInset(
        val screenWidth: Int,
        val screenHeight: Int,
        val statusBarHeight: Int,
        val navigationBarHeight: Int
    )

    /**
     * Picks the measurement path by API level; only the first branch can report bar heights.
     */
    private fun getWindowInset(): WindowInset {

        /**
         * On API 30 and newer, the bounds cover the whole window including the system bars. Insets
         * are read ignoring visibility, so hidden bars still report their height.
         */
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics: WindowMetrics = this.windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )

            val screenWidth = metrics.bounds.width()
            val screenHeight = metrics.bounds.height()

            val statusBarHeight = insets.top
            val navigationBarHeight = insets.bottom

            WindowInset(
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                statusBarHeight = statusBarHeight,
                navigationBarHeight = navigationBarHeight
            )
        } else {
            // Before API 30 only display metrics are read, so both bar heights come back as 0.
            val metrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(metrics)

            WindowInset(
                screenWidth = metrics.widthPixels,
                screenHeight = metrics.heightPixels,
                statusBarHeight = 0,
                navigationBarHeight = 0
            )
        }
    }

    /**
     * Created on first use and reused; onDestroy dismisses it with this class's tag.
     */
    internal val progress by lazy { ProgressInst(this) }

    override fun getProgressInst(): ProgressInst = progress

    /**
     * Lazy because it needs binding; its first access is in the top container's first layout pass.
     */
    val goodsBase by lazy { MainSubGoodsBase(this, binding, viewModel) }

    val toolbar by lazy { MainSubToolbar(this, binding, viewModel) }

    /**
     * Built eagerly with this activity; push links, popups and the privacy dialog are all routed
     * through its handle call.
     */
    val pausedHandler = PausedHandler(this)

    internal val listCountAnimation by lazy { ListCountAnimation() }

    /**
     * Overlay that shows the "page: n/total" position while the pager scrolls. The layout is made
     * VISIBLE once, so from then on only its alpha shows or hides it. It is fully opaque while
     * dragging or settling and fades out when scrolling goes idle.
     */
    internal inner class ListCountAnimation() {
        var mLayoutListCount: RelativeLayout
        var mTextListCount: TextView

        /**
         * Non-null only while a fade-out runs, so it also stops a second fade from starting.
         */
        var mAnimator: ValueAnimator? = null
        /**
         * Position for which haptic feedback last fired.
         */
        var mLastVisiblePosition = 0

        init {

            mLayoutListCount = binding.incCount.layoutListCount
            mTextListCount = binding.incCount.textListCount

            mLayoutListCount.visibility = View.VISIBLE

            hideInfo()
        }

        /**
         * The text is refreshed for every state. The state then picks the visibility: idle fades
         * out, while dragging or settling shows the overlay only when there is at least one
         * product. Any other state leaves alpha untouched.
         */
        fun show(state: Int, pageName: String, lastVisiblePosition: Int, totalProductCount: Int) {
            setListCount(pageName, lastVisiblePosition, totalProductCount)

            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    fadeOut()
                }
                ViewPager.SCROLL_STATE_DRAGGING, ViewPager.SCROLL_STATE_SETTLING -> {
                    if (totalProductCount > 0) {
                        showInfo()
                    } else {
                        hideInfo()
                    }
                }
            }
        }

        /**
         * The index is not used; any page change hides the count at once, with no fade.
         */
        fun changePageIndex(parentIndex: Int) {
            hideInfo()
        }

        /**
         * Shows the one-based position, capped at the total. For example, position 9 of 50 on page
         * "Tops" reads "Tops: 10/50". Position 50 of 50 gives index 51, which is capped to
         * "50/50". An empty page name drops the prefix. A total of 0 or less returns before
         * touching the text, so the previous count stays.
         */
        fun setListCount(pageName: String, lastVisiblePosition: Int, totalProductCount: Int) {
            if (totalProductCount <= 0) return

            var index = lastVisiblePosition + 1
            if (index > totalProductCount) {
                index = totalProductCount
            }

            var setText = ""
            if (pageName.isNotEmpty()) {
                setText = "$pageName: "
            }

            mTextListCount.text = "$setText$index/$totalProductCount"

            // Feedback fires only when the position really changes, so repeated scroll callbacks
            // at the same item stay silent.
            if (mLastVisiblePosition != lastVisiblePosition) {
                FeedbackGenerator.impact(mTextListCount, 4)
                mLastVisiblePosition = lastVisiblePosition
            }
        }

        /**
         * Cancelling after setting alpha to 0 keeps a running fade from writing a higher alpha on
         * a later frame.
         */
        private fun hideInfo() {
            mLayoutListCount.alpha = 0f
            cancelAnimation()
        }

        /**
         * The fade is cancelled before alpha is set to 1, so it cannot pull the overlay back down.
         */
        private fun showInfo() {
            cancelAnimation()
            mLayoutListCount.alpha = 1f
        }

        /**
         * Does nothing while a fade runs or when the overlay is already at exactly 0 alpha.
         * Otherwise it animates alpha from 1 to 0 over 1000 ms, slowing toward the end.
         */
        private fun fadeOut() {
            if (mAnimator != null) {
                return
            }

            if (isHideInfo()) {
                return
            }

            mAnimator = ValueAnimator.ofFloat(1f, 0f)
            mAnimator?.apply {
                addUpdateListener { mLayoutListCount.alpha = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so mAnimator is
                    // cleared on both paths.
                    override fun onAnimationEnd(animation: Animator) {
                        mAnimator = null
                    }
                })
                duration = 1000
                interpolator = DecelerateInterpolator()
                start()
            }
        }

        private fun isHideInfo(): Boolean {
            return mLayoutListCount.alpha == 0f
        }

        private fun cancelAnimation() {
            mAnimator?.cancel()
            mAnimator = null
        }
    }

    /**
     * Lazy banner helpers. Those given window.decorView receive null if the decor view is not a
     * ViewGroup.
     */
    private val mainSubRegistrationBannerV2 by lazy { MainSubRegistrationBannerV2(this, binding.root) }

    private val mainSubFloatPriceBanner by lazy { MainSubFloatPriceBanner(this, binding.coordinatorLayout) }

    internal val mainSubWelcomeBackBanner by lazy { MainSubWelcomeBackBanner(this, binding.coordinatorLayout, viewModel) }

    private val mainSubLaunchMessageBanner by lazy { MainSubLaunchMessageBanner(this, window?.decorView as? ViewGroup, viewModel) }

    private val mainSubHomeCoarchMark by lazy { MainSubHomeCoarchMark(this, binding.topContainer) }

    private val mainSubNavigationBar by lazy { MainSubNavigationBar(this, binding.navigationBar, viewModel, toolbar) }

    private val mainSubMiddleTab by lazy { MainSubMiddleTab(this, binding.middleTab, viewModel) }

    private val mainSubDebugBanner by lazy { MainSubDebugBanner(this, window?.decorView as? ViewGroup) }

    internal val mainSubTimeoutDialog by lazy { MainSubTimeoutDialog(this, window?.decorView as? ViewGroup) }

    private val mainSubPageTitle by lazy { MainSubPageTitle(this, binding.homeFilter, viewModel) }

    /**
     * Every launcher is registered in init, during construction, because registration must happen
     * before the activity reaches STARTED. JvmField exposes some of them as plain fields to Java
     * callers.
     */
    @JvmField
    var startIntentLoginPanel: ActivityResultLauncher<Intent>

    var startIntentTinderFavorite: ActivityResultLauncher<Intent>

    @JvmField
    var startIntentRecommend: ActivityResultLauncher<Intent>

    @JvmField
    var startIntentReservationStart: ActivityResultLauncher<Intent>

    @JvmField
    var startIntentCardInputStart: ActivityResultLauncher<Intent>

    @JvmField
    var startIntentIdentificationStart: ActivityResultLauncher<Intent>

    var startIntentImageSearch: ActivityResultLauncher<Intent>

    @JvmField
    var startSmsVevification: ActivityResultLauncher<Intent>

    var startIntentCoordThinder: ActivityResultLauncher<Intent>

    var startIntentLaxusXWebView: ActivityResultLauncher<Intent>

    /**
     * Only web_type 1 triggers a reload; a missing extra reads as 0 and is ignored. The reload
     * goes to the first visible target, checked in this order: the overlay web view, the app web
     * view, and finally the current home web fragment.
     */
    private val mWebViewReloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("web_type", 0)
            if (type == 1) {
                if (SinglePgFmtUtils.isOverWebFragmentVisible()) {
                    SinglePgFmtUtils.reloadOverWeb()
                } else if (SinglePgFmtUtils.isAppWebFragmentVisible()) {
                    SinglePgFmtUtils.reloadAppWeb()
                } else {
                    goodsBase.reloadCurrentHomeAppWebFragment()
                }
            }
        }
    }

    /**
     * Clicks from logged-out users are dropped. The rest are handled in a lifecycleScope
     * coroutine, which ends when the activity is destroyed.
     */
    private val mFavoriteClickedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!MemberInfoUtil.isMemberLogined()) {
                return
            }

            lifecycleScope.launch {
                handleFavoriteClick(intent, this@MainActivity)
            }
        }
    }

    /**
     * A serialized PanelInfo under push_info takes priority over a start_link string. When neither
     * is present, nothing happens.
     */
    private val mPushInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // From API 33 the typed getter is used; older versions use a safe cast, which yields
            // null for a missing or mismatched extra.
            val panelInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("push_info", PanelInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("push_info") as? PanelInfo
            }
            val link = intent.getStringExtra("start_link")
            if (panelInfo != null) {
                DbgLog.d(TAG, "mPushInfoReceiver rcv=" + panelInfo.linkUrl)
                // Panels go through pausedHandler, while a bare link below goes straight to
                // showUri.
                pausedHandler.handle { showPushUri(panelInfo) }
            } else if (!TextUtils.isEmpty(link)) {
                showUri(link)
            }
        }
    }

    /**
     * Runs during construction, before onCreate.
     */
    init {
        // The result code is ignored; the toolbar is restarted and sent home only if the member is
        // now logged in.
        startIntentLoginPanel = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (MemberInfoUtil.isMemberLogined()) {
                toolbar.start()
                toolbar.doButtonProcess(ButtonType.HOME)

            }
        }
        // Acts only on an OK result with data whose end_mode is 22 and which carries a product_id;
        // any other result is ignored.
        startIntentTinderFavorite = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val data = result.data!!

                val endMode = data.getIntExtra("end_mode", -1)
                if (endMode == 22) {
                    val productId = data.getStringExtra("product_id")
                    if (productId != null) {
                        toolbar.showReserveHideRecommend(productId)
                    }
                }
            }
        }
        // On an OK result with data, the serialized PanelInfo under extra_app_link is opened
        // through the toolbar.
        startIntentRecommend =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    val data = result.data!!
                    @Suppress("DEPRECATION") val appLink = data.getSerializableExtra(
                        "extra_app_link"
                    ) as PanelInfo

                    toolbar.showViewByPanel(appLink)
                }
            }
        // After the overlay check below, every result code, 10004 included, is passed on to
        // launchReservationResult.
        startIntentReservationStart = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val resultCode = result.resultCode

            // 結果コードが10004以外で申込画面(オーバーラップWebView)が表示中の場合は閉じる
            if (resultCode != 10004
                && SinglePgFmtUtils.isOverWebFragmentVisible())
            {
                SinglePgFmtUtils.dropOverWeb()
            }

            launchReservationResult(resultCode)
        }

        // This result is handled entirely by the MainActivityStartIntentCardInputStart callback.
        startIntentCardInputStart = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainActivityStartIntentCardInputStart
        )

        // Refreshes a visible app web view, then sends the result down the same path as a
        // reservation result.
        startIntentIdentificationStart = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val resultCode = result.resultCode

            if (SinglePgFmtUtils.isAppWebFragmentVisible()) {
                SinglePgFmtUtils.reloadAppWeb()
            }

            launchReservationResult(resultCode)
        }

        startIntentImageSearch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MainActivityStartIntentImageSearch
        )

        // errorMessage is null when the result has no data. Results are delivered before onResume,
        // so launchWhenResumed holds the handler until the activity is resumed.
        startSmsVevification =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val resultCode = result.resultCode
                val data = result.data
                val errorMessage = data?.getStringExtra("errorMessage")

                lifecycleScope.launchWhenResumed {
                    onSmsVerificationResult(resultCode, this@MainActivity, errorMessage)

                }
            }

        // Started from showUri for the swipe_coordinates_card link; an OK result returns the
        // toolbar to the home button.
        startIntentCoordThinder = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ){ result ->
            if (result.resultCode == Activity.RESULT_OK){
                toolbar.doButtonProcess(ButtonType.HOME)

            }
        }

        // A visible overlay web view is dropped whatever the result; result code 10001
        // additionally returns to home.
        startIntentLaxusXWebView =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val resultCode = result.resultCode

                if (SinglePgFmtUtils.isOverWebFragmentVisible()) {
                    SinglePgFmtUtils.dropOverWeb()
                }
                if (resultCode == 10001) {
                    toolbar.doButtonProcess(ButtonType.HOME)
                }
        }
    }

    /**
     * The inner call has two arguments, so it resolves to the two-argument
     * launchReservationResult, not to this method. Its work waits until the activity is resumed.
     */
    private fun launchReservationResult(resultCode: Int) {
        lifecycleScope.launchWhenResumed {
            launchReservationResult(resultCode, this@MainActivity)
        }
    }

    /**
     * super.onCreate runs first because it performs Hilt injection, which the view models and
     * onCreateProcess depend on.
     */
    @BuildCompat.PrereleaseSdkCheck
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onCreateProcess()
    }

    private fun onCreateProcess() {
        // Must stay first: the receivers, listeners and every lazy helper below read binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Publishes this instance for instance and toggleNaviBarVisibility; onDestroy clears it.
        activity = this

        ConfigSettings.initVerificationSite()
        SinglePgFmtUtils.init(this)

        // Unregistering before registering prevents a duplicate registration, which
        // LocalBroadcastManager would otherwise deliver twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWebViewReloadReceiver)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mWebViewReloadReceiver, IntentFilter("LB_WebviewReload"))

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFavoriteClickedReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mFavoriteClickedReceiver,
            IntentFilter("LB_FavoriteClicked")
        )

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mPushInfoReceiver, IntentFilter("LB_PushInfo"))

        // statusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Shared by both listeners below. The offset listener keeps it at the latest gradient
        // colour, and the back-stack listener restores it when the stack empties.
        var currentStatusBarColor = ContextCompat.getColor(
            this,
            R.color.navigation_gradient_start
        )
        window.statusBarColor = currentStatusBarColor

        // ステータスバーの色を遷移させるjob
        var job: Job? = null
        // An empty back stack fades back to the gradient colour, and any pushed fragment fades to
        // white. Each change cancels the previous fade and starts from the window's current
        // colour, so an interrupted fade resumes from where it stopped.
        supportFragmentManager.addOnBackStackChangedListener {
            val oldStatusBarColor = window.statusBarColor
            val newStatusBarColor = if (supportFragmentManager.backStackEntryCount == 0) {
                currentStatusBarColor
            } else {
                ContextCompat.getColor(this, R.color.white)
            }
            job?.cancel()
            job = lifecycleScope.launch {
                animateStatusBarColor(oldStatusBarColor, newStatusBarColor, this@MainActivity)
            }
        }

        // One-shot shrink of the pager after its first layout. For example, at density 3.0 the
        // addition is -108 px, so a 2000 px pager becomes 1892 px. The listener removes itself so
        // later layouts do not shrink it again.
        binding.viewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val viewPagerHeight = binding.viewPager.height
                val metrics = resources.displayMetrics

                // 高さ調整
                val addHeight = (-36 * metrics.density).toInt()
                // 絶対値指定
                binding.viewPager.layoutParams.height = viewPagerHeight + addHeight

                DbgLog.d(TAG,"viewPager.viewTreeObserver metrics.density: ${metrics.density}")
                DbgLog.d(TAG,"viewPager.viewTreeObserver viewPagerHeight: $viewPagerHeight")
                DbgLog.d(TAG,"viewPager.viewTreeObserver addHeight: $addHeight")

                binding.viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Last offset seen, so the colour work runs only when the offset moves.
        var lastOffset = 0
        // percent is how far the bar has collapsed relative to the navigation bar height. For
        // example, an offset of -60 with a height of 120 gives 0.5. When both are 0 the result is
        // NaN, and the translation step is skipped.
        binding.layoutNavibar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val expWid = binding.navigationBar.height

            val percent =  abs(verticalOffset).toFloat() / expWid.toFloat()

            if(!percent.isNaN()){
                // The filter and pager slide up together by the same fraction of the filter's
                // height. For example, 0.5 with an 80 px filter gives -40. This runs on every
                // callback, before the duplicate-offset check.
                val height = (binding.homeFilter.height * percent * -1).toFloat()

                binding.homeFilter.translationY = height
                binding.viewPager.translationY = height
            }

            /**
             *verticalOffsetが同じ場合、処理を行わない
             */
            if (lastOffset == verticalOffset) {
                return@OnOffsetChangedListener
            }
            lastOffset = verticalOffset

            DbgLog.v(TAG, "addOnOffsetChangedListener: percent=" + percent)

            // Two-segment gradient. Up to 0.5 it blends start to middle with a ratio of percent*2,
            // so 0.25 is halfway between them. Above 0.5 it blends middle to end with
            // (percent-0.5)*2, so 0.75 is halfway between those.
            currentStatusBarColor = when {
                percent <= 0.5F -> ColorUtils.blendARGB(
                    ContextCompat.getColor(this, R.color.navigation_gradient_start),
                    ContextCompat.getColor(this, R.color.navigation_gradient_middle),
                    percent * 2
                )
                else -> ColorUtils.blendARGB(
                    ContextCompat.getColor(this, R.color.navigation_gradient_middle),
                    ContextCompat.getColor(this, R.color.navigation_gradient_end),
                    (percent - 0.5F) * 2
                )
            }

            DbgLog.v(
                TAG,
                "appBarLayout: verticalOffset=" + verticalOffset + " / height=" + expWid + " = " + percent + " color=" + Color(currentStatusBarColor)
            )

            window.statusBarColor = currentStatusBarColor

        })

        // Runs once after the top container's first layout, so the toolbar, goods base and page
        // list all start with measured views. The field reference lets the listener remove itself.
        val topContainer: View = binding.topContainer
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            toolbar.start()
            goodsBase.start()
            layoutPageList()

            topContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        topContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Called from the first-layout listener. A second call would start a second collection of
     * uiState alongside the first.
     */
    private fun layoutPageList() {

        DbgLog.d(TAG, "layoutPageList() start")

        lifecycleScope.launchWhenStarted {
            // Each page-list state drives progress, reload, the timeout message and the initial
            // show. The collection pauses while stopped instead of restarting, so a state already
            // handled is not handled again.
            viewModel.uiState.collect(MainActivityLayoutPageListCollector(this@MainActivity, this))
        }

        // Scroll state for the list count and the once-a-minute event run beside it.
        lifecycleScope.launchPageListJobs(this@MainActivity)
    }

    /**
     * The unqualified reloadPageList inside has an argument, so it resolves to the one-argument
     * function, not to this method. Only that inner child coroutine is stored, so cancelling
     * waitingJob stops the reload itself.
     */
    fun reloadPageList() {
        DbgLog.d(TAG, "reloadPageList")

        lifecycleScope.launch {
            // The reload becomes waitingJob, so the next page-list state cancels it.
            waitingJob = launch {
                reloadPageList(this@MainActivity)
            }
        }
    }

    /**
     * Goes home first, then opens at most one launch link. A push panel whose pageType is not
     * EMPTY wins; otherwise startLink is tried, then the intro link. A missing launch_info falls
     * back to a default LaunchInfo.
     */
    internal fun onInitialShow() {
        DbgLog.d(TAG, "onInitialShow Start!!")

        goodsBase.goHomePage()

        /**
         * check push info
         */
        val launchInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "launch_info",
                LaunchInfo::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("launch_info") as? LaunchInfo
        } ?: LaunchInfo()

        val pushInfo = launchInfo.pushInfo

        /**
         * check app link url
         */
        val startLink = launchInfo.startLink

        // A missing extra becomes an empty string, so only the isNotEmpty checks below decide
        // whether it is used.
        val introLink = intent?.getStringExtra("intro_link_url") ?: ""

        /**
         * handle push linkURL
         */
        if (pushInfo.pageType != PageType.EMPTY.toString()) {
            DbgLog.d(TAG, "onInitialShow handle push link to ${pushInfo.linkUrl}")

            pausedHandler.handle { showPushUri(pushInfo) }

        } else {
            if (startLink.isNotEmpty()) {
                DbgLog.d(TAG, "onInitialShow handle startLink to $startLink")

                showUri(startLink)

            } else if (introLink.isNotEmpty()) {
                DbgLog.d(TAG, "onInitialShow handle introLink to $introLink")

                showUri(introLink)
            }
        }

        /**
         * remove link
         */
        intent.removeExtra("launch_info")
        // The link extras are removed after routing, so running this again on the same intent does
        // not reopen them.
        intent.removeExtra("intro_link_url")



        mainSubFloatPriceBanner.showBanner()

        // The registration banner is shown only when no coach mark is pending. The welcome-back
        // banner needs a campaign message that is exactly empty. A null message, or a null
        // campaignInfo, makes the comparison true and returns before it.
        run {
            if (!MemberInfoUtil.shouldShowCoarchMark) {
                showRegistrationBanner(MainSubRegistrationBannerV2.Mode.ONBOARD)
            }

            val memberInfo = MemberInfoUtil.getMemberInfo()
            if (memberInfo.campaignInfo?.message != "") {
                return@run
            }

            mainSubWelcomeBackBanner.showBanner()
        }

        mainSubLaunchMessageBanner.showBanner()

        mainSubHomeCoarchMark.showBanner()

        mainSubNavigationBar.show()

        mainSubMiddleTab.showTabs()

        homeFilterViewModel.initFilterInfo()

        mainSubPageTitle.showHomeFilter()

        mainSubDebugBanner.showBanner()

        // Runs last, after every banner has been requested.
        privacyPolicyPopup()
    }

    /**
     * Without popup data or a non-empty member id, nothing is shown, not even showPopup. When
     * policy info is missing or is_show_popup is not 1, it goes straight to showPopup. Otherwise
     * the policy dialog is shown first, and showPopup runs only once that dialog reports it
     * closed.
     */
    private fun privacyPolicyPopup(){
        val memberInfo = MemberInfoUtil.getMemberInfo()
        val memberId = memberInfo.memberId
        if(memberInfo.popup == null || memberId == null || memberId.isEmpty()){
            return
        }
        // Tied to this activity's lifecycle; registering again under the same key replaces the
        // earlier listener.
        supportFragmentManager.setFragmentResultListener("privacy_policy_approval", this){ _, bundle ->
            run{
                updatePrivacyApproval(bundle)
            }
        }

        val privacyPolicyInfo = memberInfo.privacyPolicyInfo ?: run{
            showPopup()
            return
        }

        if(privacyPolicyInfo.is_show_popup != 1){
            showPopup()
            return
        }

        pausedHandler.handle {

            val dialog = PrivacyPolicyPopupDialogFragment.newInstance(memberInfo.privacyPolicyInfo?.url)
            dialog.show(supportFragmentManager, "privacy_policy_popup")

            supportFragmentManager.setFragmentResultListener("privacy_policy_dialog_close",this){ _,_ ->
                run {
                    showPopup()
                }
            }
        }
    }

    /**
     * The cutoff is the current time minus popupCommonInterval seconds; for example, 86400 puts it
     * 24 hours back. That cutoff goes to loadFlag with the dialog.main_popup key, and showing the
     * main popup saves that flag. The announce popup saves no flag, so it appears on every run
     * while showAnnouncePopup is set.
     */
    private fun showPopup(){
        val memberInfo = MemberInfoUtil.getMemberInfo()
        val now = Date()
        val popupCutoff = Date(now.time - memberInfo.popup.popupCommonInterval * 1000)

        supportFragmentManager.setFragmentResultListener("show_popup", this) { _, bundle ->
            onPopUpEnd(bundle)
        }

        // The main popup needs all four conditions. When any one fails, the announce branch below
        // is checked instead.
        if (memberInfo.popup.showMainPopup && !isTalkPopup(memberInfo.popup)
            && !AnalyticsUtils.loadFlag("dialog.main_popup", popupCutoff)
            && MemberInfoUtil.coachmarkDone) {

            pausedHandler.handle {
                val dialog = MainPopupDialogFragment.newInstance(memberInfo.popup)

                dialog.show(supportFragmentManager, "show_popup")

                AnalyticsUtils.saveFlag("dialog.main_popup", true)
            }
        }
        // ポップアップダイアログ(お知らせ)表示
        else if (memberInfo.popup.showAnnouncePopup) {

            pausedHandler.handle {
                val dialog = MainPopupDialogFragment.newInstance(memberInfo.popup)
                dialog.show(supportFragmentManager, "show_popup")
            }
        }
    }

    /**
     * Both the name and the right-hand link must match exactly.
     */
    private fun isTalkPopup(popup: PopupInfo): Boolean {
        return (popup.popupName == "popup/talk" && popup.popupRightLinkUrl == "talk/")
    }

    /**
     * A missing or empty url ends here. An EMPTY page type opens the url in
     * OverlayBrowserActivity; any other type is wrapped in a PanelInfo and opened through the
     * toolbar.
     */
    private fun onPopUpEnd(result: Bundle) {
        val url = result.getString("url")
        if (url == null || url.isEmpty()) {
            return
        }

        val type = PageType.toType(result.getString("pageType"))
        if (type == PageType.EMPTY) {
            val intent = Intent(
                this@MainActivity, OverlayBrowserActivity::class.java
            )
            intent.putExtra("url", url)
            startActivity(intent)
        } else {
            val panelInfo = PanelInfo(
                pageType = type.toString(),
                linkUrl = url
            )

            toolbar.showViewByPanel(panelInfo)
        }
    }

    /**
     * getInt yields 0 when is_approval is absent. The update runs in lifecycleScope, so it is
     * cancelled if the activity is destroyed first.
     */
    private fun updatePrivacyApproval(result: Bundle) {
        val memberInfo = MemberInfoUtil.getMemberInfo()
        val isApproval = result.getInt("is_approval")
        lifecycleScope.launch {
            viewModel.updatePrivacyApproval(memberInfo.memberId, isApproval, memberInfo.privacyPolicyInfo?.version)
        }
    }

    private fun showPushUri(info: PanelInfo) {
        DbgLog.d(TAG, "showPushUri type=" + info.pageType + " link=" + info.linkUrl + " site=" + info.siteUrl)

        toolbar.showViewByPanel(info)
    }

    /**
     * Null or empty links are ignored. The swipe_coordinates_card link opens CoordTinderActivity
     * through its launcher; any other link is passed to the toolbar.
     */
    private fun showUri(startLink: String?) {
        DbgLog.d(TAG, "showURl:$startLink")

        if (startLink == null || startLink.isEmpty()) {
            return
        }

        if (startLink == "swipe_coordinates_card") {
            val intent = Intent(this, CoordTinderActivity::class.java)
            startIntentCoordThinder.launch(intent)
        } else {
            toolbar.doAsyncAppLink(startLink)
        }
    }

    /**
     * Inflated with no parent and shown at once. The close button dismisses the dialog, and a
     * cancel by back press or an outside tap also dismisses it.
     */
    internal fun startSmsVerifyAlertDialog(errorMessage: String?) {
        val closeText = getString(R.string.close)
        val view = LayoutInflater.from(this).inflate(R.layout.sms_verify_dialog, null)
        view.findViewById<TextView>(R.id.errorTextView).text = errorMessage
        view.findViewById<Button>(R.id.cancelButton).text = closeText
        val dialog: AlertDialog = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialogTheme)
            .setView(view).show()
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { dialog.dismiss() }
        dialog.setOnCancelListener { dialog.dismiss() }
    }

    fun showRegistrationBanner(mode: MainSubRegistrationBannerV2.Mode) {
        mainSubRegistrationBannerV2.showBanner(mode)
    }

    /**
     * Posts to the UI thread through the published activity, so it may be called from any thread.
     * It does nothing when no activity is published. The navigation bar and pager are always shown
     * or hidden together.
     */
    fun toggleNaviBarVisibility(isShow: Boolean) {
        if (activity != null) {
            activity?.runOnUiThread {
                DbgLog.d(TAG, "toggleNaviBarVisibility isShow = $isShow")
                val layoutNavibar = binding.layoutNavibar
                val viewPager = binding.viewPager

                layoutNavibar.visibility = if (isShow) View.VISIBLE else View.GONE
                viewPager.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Only for the legacy request-code path. Codes above 0xFFFF return early, and the two listed
     * codes are accepted. Any other code throws an Error, so a new request code used with
     * startActivityForResult must be added here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode > 0xFFFF) {
            return
        }
        DbgLog.d(TAG, "onActivtyResult=$resultCode")
        when (requestCode) {
            REQUEST_FACEBOOK_SHARE, 101 -> {}
            else -> throw Error("onActivityResult error requestCode=$requestCode")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        DbgLog.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Stops analytics, unregisters all three receivers and dismisses progress, then closes the
     * toolbar and clears temp files before super.onDestroy.
     */
    override fun onDestroy() {
        DbgLog.d(TAG, "onDestory")

        AnalyticsUtils.terminate()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWebViewReloadReceiver)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFavoriteClickedReceiver)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushInfoReceiver)

        progress.dismiss(TAG)

        toolbar.close()

        TempUtil.cleanTEmpDir(this)

        // Cleared only if it still points to this instance, so a newer MainActivity created before
        // this one is destroyed keeps its reference.
        if (activity === this) {
            activity = null
        }

        super.onDestroy()
    }

    companion object {

        internal val TAG = MainActivity::class.java.simpleName

        /**
         * Only this class can write it.
         */
        var activity: Activity? = null
        private set

        /**
         * Null when no MainActivity is currently published.
         */
        @JvmStatic
        val instance: MainActivity?
            get() = activity as MainActivity?

        private var debugTimerInterval: Long = 0
    }
}
