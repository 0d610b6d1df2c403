/*
 * Drives the main screen's bottom navigation bar. Taps on its items, and deep-link panels resolved
 * through the view model, become page changes made through SinglePgFmtUtils, mGoodsBase or the
 * onboarding login activity. After construction the owner calls start() once to attach the
 * listener, style the items, fetch mGoodsBase and fill the per-button URL map, and it calls
 * close() to drop the local receiver registered in init. Button actions funnel into
 * doButtonProcessWithOption, which usually ends in focusButton. showViewByUrl maps a PanelInfo's
 * page type and URLs onto these actions, sometimes calling back into doAsyncAppLink.
 */
package jp.co.es.laxus.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityMainBinding
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.mypage.FavoriteListActivity
import jp.co.es.laxus.mypage.QuestionCheckTask
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.StringUtils
import kotlinx.coroutines.launch

class MainSubToolbar(
    private val activity: MainActivity,
    private val binding: ActivityMainBinding,
    private val viewModel: MainPagerViewModel,
) {
    private val TAG = MainSubToolbar::class.java.simpleName

    /**
     * Relative talk path set by setupToolBar and resolved with AppConfig.getApiURL in
     * doButtonProcessTalk; it is null until start() runs.
     */
    private var mUrlTalk: String? = null
    /**
     * Only read by recommend(), which calls show on it when it is non-null.
     */
    private var mProgress: ProgressInst? = null
    /**
     * Default relative paths per button, filled for MYPAGE and FRIEND by setupToolBar;
     * doButtonProcessWithOption falls back to them when the caller passes an empty URL.
     */
    private val mUrl = mutableMapOf<ButtonType, String?>()

    /**
     * True only while focusButton changes the selection, so the listener it triggers does not run
     * doButtonProcess again and recurse back into focusButton.
     */
    private var isInFocusing: Boolean = false
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            DbgLog.d(TAG, "onNavigationItemSelected:" + item.itemId)
            // Selecting an item from code fires this listener too; returning true lets the
            // selection stand while skipping the action already in progress.
            if (isInFocusing) return@OnNavigationItemSelectedListener true
            // Each known item maps to its ButtonType and returns true so the bar shows it
            // selected; an unknown id returns false and the selection is not changed.
            val ret: Boolean = when (item.itemId) {
                R.id.navi_home -> {
                    doButtonProcess(ButtonType.HOME)
                    true
                }
                R.id.navi_search -> {
                    doButtonProcess(ButtonType.SEARCH)
                    true
                }
                R.id.navi_friend -> {
                    doButtonProcess(ButtonType.FRIEND)
                    true
                }
                R.id.navi_favorites -> {
                    doButtonProcess(ButtonType.FAVORITES)
                    true
                }
                R.id.navi_mypage -> {
                    doButtonProcess(ButtonType.MYPAGE)
                    true
                }
                else -> false
            }
            ret
        }

    // Opens the login panel when favorites are tapped without being logged in
    private val mFavoriteClickedReceiver = object : BroadcastReceiver() {
        // Runs when "LB_FavoriteClicked" is broadcast locally; logged-in members get no action
        // here, others are sent to the onboarding login panel tagged with the favorites source and
        // page type.
        override fun onReceive(context: Context, intent: Intent) {
            when {
                !MemberInfoUtil.isMemberLogined() -> {
                    val intent = Intent(activity, OnboardingPageActivity::class.java)
                    intent.putExtra("from", "login_popup_favorites_list")
                    intent.putExtra("page_type", PageType.FAVORITE.toString())
                    MainActivity.instance?.startIntentLoginPanel?.launch(intent)
                }
            }
        }
    }

    init {
        // Unregistering first keeps a repeated registration of the same receiver object from
        // stacking; the receiver stays registered until close() is called.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mFavoriteClickedReceiver)
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(mFavoriteClickedReceiver, IntentFilter("LB_FavoriteClicked"))
    }

    /**
     * Must run after the binding's views exist; mGoodsBase is read from MainActivity.instance
     * here, so home and push-URL actions before start() are skipped by the null-safe calls.
     */
    fun start() {
        binding.incBottom.bottomNavigation.setOnNavigationItemSelectedListener(
            mOnNavigationItemSelectedListener
        )
        // Only sets the badge on the third item from the member's friend campaign flag; a failed
        // cast or lookup is logged and ignored.
        adjustCenterButton()
        setupHapticFeedback()
        setupTypeFace()
        mGoodsBase = MainActivity.instance?.goodsBase
        setupToolBar()
    }

    fun close() {
        DbgLog.d(TAG, "close")
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mFavoriteClickedReceiver)
    }

    private fun adjustCenterButton() {
        try {
            val navigationView = binding.incBottom.bottomNavigation.getChildAt(0)
            val bottomNavigationMenuView = navigationView as BottomNavigationMenuView
            showBudge(2, MemberInfoUtil.getMemberInfo().isFriendCampaign)
        } catch (e: Exception) {
            DbgLog.e(TAG, "adjustCenterButton", e)
        }
    }

    /**
     * Finds the menu item at position buttonType.index and makes it the selected item; an index
     * beyond the menu size selects nothing. Setting selectedItemId runs the listener
     * synchronously, which the isInFocusing flag turns into a no-op.
     */
    fun focusButton(buttonType: ButtonType) {
        DbgLog.d(TAG, "focusButton buttonType=$buttonType")
        isInFocusing = true
        val bottomNavigationView = binding.incBottom.bottomNavigation
        for (i in 0 until bottomNavigationView.menu.size()) {
            val menuItem = bottomNavigationView.menu.getItem(i)
            if (i == buttonType.index) {
                bottomNavigationView.selectedItemId = menuItem.itemId
                break
            }
        }
        isInFocusing = false
    }

    /**
     * Taken from MainActivity.instance in start(); it stays null if that instance or its goodsBase
     * is missing, and then home navigation and push-URL moves do nothing.
     */
    var mGoodsBase: MainSubGoodsBase? = null

    /**
     * Performs a button's navigation. url overrides the stored default for FRIEND and MYPAGE; an
     * empty string, as passed by doButtonProcess, falls back to mUrl. The tap is reported before
     * any branch runs, including the login redirects.
     */
    private fun doButtonProcessWithOption(buttonType: ButtonType, url: String) {
        KarteUtils.vClick(KarteUtils.buttonTypeToString(buttonType))

        var useUrl = url
        when (buttonType) {
            ButtonType.HOME -> {
                MainSubNavigationBar.showTalkBadge(activity)
                // Any overlay web page is closed before the page stack is cleared, so the home
                // page ends up on top.
                if (SinglePgFmtUtils.isOverWebFragmentVisible()) SinglePgFmtUtils.dropOverWeb()
                SinglePgFmtUtils.dropAllPage()
                mGoodsBase?.goHomePage()
                NotificationUtils.notifyEveryMinute(activity)
                binding.layoutNavibar.setExpanded(true, true)
                // The member lookup runs in the activity's lifecycle scope without blocking
                // navigation, and its result is not used here.
                activity.lifecycleScope.launch {
                    MemberInfoUtil.getMember()
                }
                focusButton(buttonType)
            }
            ButtonType.SEARCH -> {
                if (SinglePgFmtUtils.isOverWebFragmentVisible()) SinglePgFmtUtils.dropOverWeb()
                SinglePgFmtUtils.dropAllPage()
                SinglePgFmtUtils.setupSearchTopFmt(false)
                focusButton(buttonType)
            }
            ButtonType.FRIEND -> {
                // Tapping the friend item hides the badge set by adjustCenterButton, even when the
                // user is then sent to login.
                showBudge(2, false)
                // MEMO: ログインしていない場合は、ログイン画面へ遷移
                when {
                    !MemberInfoUtil.isMemberLogined() -> {
                        val intent = Intent(activity, OnboardingPageActivity::class.java)
                        intent.putExtra("from", "login_popup_friend")
                        intent.putExtra("page_type", PageType.FRIEND.toString())
                        MainActivity.instance?.startIntentLoginPanel?.launch(intent)
                    }
                    else -> {
                        if (StringUtils.isEmpty(useUrl)) {
                            // Example: with the defaults from setupToolBar, an empty url becomes
                            // AppConfig.getApiURL("guide/friend/bottom_navigation").
                            useUrl = AppConfig.getApiURL(mUrl[buttonType])
                        }
                        // When an app web page is already showing, the stack is kept and the new
                        // URL is loaded into it; otherwise existing pages are dropped first.
                        if (!SinglePgFmtUtils.isAppWebFragmentVisible()) {
                            SinglePgFmtUtils.dropAllPage()
                        }
                        SinglePgFmtUtils.setupAppWebViewFmt(useUrl)
                        focusButton(buttonType)
                    }
                }
            }
            ButtonType.FAVORITES -> {
                if (SinglePgFmtUtils.isOverWebFragmentVisible()) SinglePgFmtUtils.dropOverWeb()
                SinglePgFmtUtils.dropAllPage()
                SinglePgFmtUtils.setupFavoriteTopFragment()
                focusButton(buttonType)
            }
            ButtonType.MYPAGE -> {
                // MEMO: ログインしていない場合は、ログイン画面へ遷移
                when {
                    !MemberInfoUtil.isMemberLogined() -> {
                        val intent = Intent(activity, OnboardingPageActivity::class.java)
                        intent.putExtra("from", "login_popup_mypage")
                        intent.putExtra("page_type", PageType.MYPAGE.toString())
                        MainActivity.instance?.startIntentLoginPanel?.launch(intent)
                    }
                    else -> {
                        // Example: doButtonProcess(MYPAGE) resolves to
                        // AppConfig.getApiURL("closet").
                        if (StringUtils.isEmpty(useUrl)) {
                            useUrl = AppConfig.getApiURL(mUrl[buttonType])
                        }
                        if (!SinglePgFmtUtils.isAppWebFragmentVisible()) {
                            SinglePgFmtUtils.dropAllPage()
                        }
                        DbgLog.d(TAG, "TestLaxusLog doButtonProcessWithOption ButtonType.MYPAGE url = $useUrl")
                        SinglePgFmtUtils.setupAppWebViewFmt(useUrl)
                        focusButton(buttonType)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shows or hides the badge on the menu item at index, creating the badge on first use and
     * setting its background color on every call.
     */
    fun showBudge(index: Int, display: Boolean) {
        val bottomNav = binding.incBottom.bottomNavigation
        val button = bottomNav.menu.getItem(index)
        if (button != null) {
            val id = button.itemId
            val badge = bottomNav.getOrCreateBadge(id)
            badge.isVisible = display
            badge.backgroundColor = Color.parseColor("#ff5722")
        }
    }

    fun doButtonProcess(buttonType: ButtonType) {
        doButtonProcessWithOption(buttonType, "")
    }

    /**
     * Resolves a link code through viewModel.getAppLink in the view model scope, then shows the
     * returned panel; a failed lookup falls back to the home button. Null or empty codes return at
     * once. The coroutine may finish after the activity is gone, so both outcomes are applied only
     * while ActivityStateUtil reports the activity valid.
     */
    fun doAsyncAppLink(c: String?) {
        if (c == null || c.isEmpty()) return
        viewModel.viewModelScope.launch {
            val result = viewModel.getAppLink(c)
            if (result.isSuccess) {
                val resultPanel = result.getOrThrow()
                DbgLog.d(TAG, "result type=" + resultPanel.pageType)
                if (ActivityStateUtil.isActivityValid(activity)) {
                    showViewByPanel(resultPanel)
                }
            } else {
                DbgLog.d(TAG, "error")
                if (ActivityStateUtil.isActivityValid(activity)) {
                    doButtonProcess(ButtonType.HOME)
                }
            }
        }
    }

    /**
     * Shows the progress indicator if one is set, then starts the question list task for this
     * activity.
     */
    private fun recommend() {
        mProgress?.show(TAG)
        QuestionCheckTask(activity).startQuestionList()
    }

    /**
     * Returns false for the special marker link or an unhandled page type and true otherwise;
     * showViewByPanel discards this result. linkUrl is usually relative and goes through
     * AppConfig.getApiURL or doAsyncAppLink, while siteUrl, when present, is used as a full URL.
     */
    private fun showViewByUrl(panel: PanelInfo): Boolean {
        DbgLog.d(TAG, "type=" + panel.pageType + " link=" + panel.linkUrl + " site=" + panel.siteUrl)
        var ret = true
        val url = panel.linkUrl
        var site = panel.siteUrl
        val type = PageType.toType(panel.pageType)

        // ASK: 特殊処理
        if ("#TO_EPOS" == url) {
            if (MemberInfoUtil.isMemberLogined()) {
                val personalInfo = MemberInfoUtil.getMemberInfo()
                val uri = Uri.parse(AppConfig.getApiURL("/epos/forward_to?inflow=APP_TOP&member_id=" + personalInfo.memberId))
                val i = Intent(Intent.ACTION_VIEW, uri)
                activity.startActivity(i)
            } else {
                MaterialAlertDialogBuilder(activity)
                    .setMessage(R.string.MainSubToolbar_1)
                    .setPositiveButton(R.string.dialogmsg_ok, null)
                    .show()
            }
            return false
        }
        when (type) {
            PageType.WEB -> {
                // Example: linkUrl "guide" with no siteUrl loads AppConfig.getApiURL("guide").
                if (TextUtils.isEmpty(site)) site = AppConfig.getApiURL(url)
                SinglePgFmtUtils.setupAppWebViewFmt(site!!)
            }
            PageType.WEB_SHOW -> {
                SinglePgFmtUtils.setupAppWebViewFmt("about:blank")
            }
            PageType.WEB_CLOSAABLAE -> {}
            PageType.RESERVE -> {
                // With no siteUrl, linkUrl is treated as an app-link code and resolved
                // asynchronously, which may call back into showViewByPanel with the resolved
                // panel.
                if (TextUtils.isEmpty(site)) {
                    doAsyncAppLink(url)
                } else {
                    SinglePgFmtUtils.setupOverWebViewFmt(site!!)
                }
            }
            PageType.HOME,
            PageType.PRODUCT_LIST,
            PageType.PRODUCT_LIST_RECOMMEND,
            PageType.PRODUCT_LIST_COORDINATE,
            -> {
                // "main/favorite" is the one list URL routed to the favorites tab; every other URL
                // switches to home and then asks mGoodsBase to move to the panel.
                if ("main/favorite" == url) {
                    doButtonProcess(ButtonType.FAVORITES)
                } else {
                    doButtonProcess(ButtonType.HOME)
                    mGoodsBase?.moveToPushUrl(panel)
                }
            }
            PageType.PRODUCT_LIST_MODAL -> {
                if (TextUtils.isEmpty(site)) {
                    doAsyncAppLink(url)
                } else {
                    mGoodsBase?.moveToPushUrl(panel)
                }
            }
            PageType.SEARCH -> {
                // Only the exact "search/scene" URL opens the search top with that URL; any other
                // search link behaves like a tap on the search item.
                if (url == "search/scene") {
                    SinglePgFmtUtils.setupSearchTopFmt(false, url)
                } else {
                    doButtonProcess(ButtonType.SEARCH)
                }
            }
            PageType.TALK -> {
                // First switches to the my page tab, or redirects to login; the talk page is then
                // loaded over it only for logged-in members.
                doButtonProcess(ButtonType.MYPAGE)
                if (MemberInfoUtil.isMemberLogined()) {
                    if (TextUtils.isEmpty(site)) {
                        doAsyncAppLink(url)
                    } else {
                        SinglePgFmtUtils.setupAppWebViewFmt(site!!)
                    }
                }
            }
            PageType.LOGIN -> {
                val intent = Intent(activity, OnboardingPageActivity::class.java)
                intent.putExtra("action_mode", 2000)
                MainActivity.instance?.startIntentLoginPanel?.launch(intent)
            }
            PageType.APP -> {}
            PageType.QUESTION_CARD -> {
                recommend()
            }
            PageType.SWIPE_PRODUCT_CARD -> {
                tinderFavorite()
            }
            PageType.ASSOCIATE_WITH_LINE -> {
                val intent = Intent(activity, OnboardingPageActivity::class.java)
                intent.putExtra("action_mode", 2100)
                MainActivity.instance?.startActivity(intent)
            }
            // My page opens its default URL first, then siteUrl, when present, is loaded on top of
            // it.
            PageType.MYPAGE -> {
                doButtonProcess(ButtonType.MYPAGE)
                if (!TextUtils.isEmpty(site)) {
                    SinglePgFmtUtils.setupAppWebViewFmt(site!!)
                }
            }
            else -> ret = false
        }
        return ret
    }

    fun showViewByPanel(panel: PanelInfo) {
        showViewByUrl(panel)
    }

    /**
     * Builds a reserve panel whose linkUrl is already absolute and which has no siteUrl, so the
     * RESERVE branch passes that absolute URL to doAsyncAppLink as its code. A null id is
     * formatted as "null".
     */
    fun showReserveHideRecommend(id: String?) {
        val url = String.format("reserve/index/%s/for_app?hide_tag=1&hide_recommend=1", id)
        val apiUrl = AppConfig.getApiURL(url)
        val type = PageType.RESERVE.toString()
        val panel = PanelInfo(
            pageType = type,
            linkUrl = apiUrl,
        )
        showViewByPanel(panel)
    }

    /**
     * Attaches the feedback handler to every item view; if the first child is not a
     * BottomNavigationMenuView, nothing is done.
     */
    private fun setupHapticFeedback() {
        val navigationView = binding.incBottom.bottomNavigation.getChildAt(0)
        val bottomNavigationMenuView = (navigationView as? BottomNavigationMenuView) ?: return
        for (item in bottomNavigationMenuView.children) {
            FeedbackGenerator.setDoubleActionFeedback(item)
        }
    }

    /**
     * Turns off extra font padding on both the small and large label of each item; unlike
     * setupHapticFeedback, a different first child makes the cast throw.
     */
    private fun setupTypeFace() {
        val navigationView = binding.incBottom.bottomNavigation.getChildAt(0)
        val bottomNavigationMenuView = navigationView as BottomNavigationMenuView
        for (v in bottomNavigationMenuView.children) {
            val textView = v.findViewById<TextView>(R.id.navigation_bar_item_small_label_view)
            textView?.setIncludeFontPadding(false)
            val textView2 = v.findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
            textView2?.includeFontPadding = false
        }
    }

    /**
     * Fills the default relative URLs and refreshes the talk badge; this must run before any
     * FRIEND, MYPAGE or talk action, since those read mUrl and mUrlTalk.
     */
    private fun setupToolBar() {
        DbgLog.d(TAG, "setupToolBar start")
        mUrl[ButtonType.MYPAGE] = "closet"
        mUrl[ButtonType.FRIEND] = "guide/friend/bottom_navigation"

        mUrlTalk = "talk"
        MainSubNavigationBar.showTalkBadge(activity)
    }

    /**
     * Talk is shown under the my page tab. After dropping the top page, the my page item is
     * selected without running its action, and then the talk URL is loaded.
     */
    fun doButtonProcessTalk() {
        // MEMO: ログインしていない場合は、ログイン画面へ遷移
        if (!MemberInfoUtil.isMemberLogined()) {
            val intent = Intent(activity, OnboardingPageActivity::class.java)
            intent.putExtra("from", "login_popup_talk")
            intent.putExtra("page_type", PageType.TALK.toString())
            MainActivity.instance?.startIntentLoginPanel?.launch(intent)
        } else {
            // ログオンTalkURL
            AnalyticsUtils.sendEvent("025_footer_talk")
            SinglePgFmtUtils.dropPage()
            focusButton(ButtonType.MYPAGE)
            SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL(mUrlTalk))
        }
    }

    /**
     * Returns the on-screen bounds of the fourth item view, or an empty Rect if that view is
     * missing or the lookup fails. Example: a 200×150 view at (400, 1800) gives Rect(400, 1800,
     * 600, 1950).
     */
    fun getFavoriteButton(): Rect {
        var rect = Rect()
        try {
            val navigationView = binding.incBottom.bottomNavigation.getChildAt(0)
            val bottomNavigationMenuView = (navigationView as? BottomNavigationMenuView)
            val view = bottomNavigationMenuView?.getChildAt(3)
            if (view != null) {
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                rect = Rect(loc[0], loc[1], view.width + loc[0], loc[1] + view.height)
            }
        } catch (e: Exception) {
            DbgLog.e(TAG, "getFavoriteButton", e)
        }
        return rect
    }

    /**
     * Launches the favorite list activity through MainActivity's tinder launcher; nothing happens
     * if MainActivity.instance or the launcher is null.
     */
    private fun tinderFavorite() {
        val intent = Intent(activity, FavoriteListActivity::class.java)
        intent.putExtra("start_mode", 11)
        MainActivity.instance?.startIntentTinderFavorite?.launch(intent)
    }
}
