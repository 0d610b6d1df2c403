/*
 * Hosts the onboarding and registration-guide flow in a single fragment container and picks the
 * first screen from the launch intent. onCreate reads the mode, caller tag and caller page type
 * from the extras, and hands the page type to LoginViewModel. onStart then loads app settings
 * through the ViewModel and routes once to one of three screens: the channel list fragment, the
 * onboarding web fragment, or the member-registration banner. Deep-link intents and activity
 * results are passed on to the hosted RegisterChannelListFragment, and ProgressInterface exposes
 * the shared progress indicator to fragments.
 */
package jp.co.es.laxus.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityOnboardingPageBinding
import jp.co.es.laxus.home.MainSubRegistrationBannerV2
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OnboardingPageActivity : Hilt_OnboardingPageActivity(), ProgressInterface {

    /**
     * Mode codes are read from the "action_mode" extra and forwarded to
     * RegisterChannelListFragment; onStart has a branch for every code except
     * MODE_ONBOARDING_LOGIN, which shows nothing.
     */
    companion object {
        /**
         * チャンネル登録のみ
         */
        const val MODE_REGIST_WITHOUT_ALERT = 2000
        /**
         * チャンネル登録誘導(アラート表示あり)
         */
        const val MODE_REGIST_WITH_ALERT = 2001
        /**
         * オンボーディング実施後のチャンネル登録
         */
        const val MODE_REGIST_AFTER_ONBOARDING = 2002
        /**
         * ログイン時のオンボーディング
         */
        const val MODE_ONBOARDING_LOGIN = 2003
        /**
         * オンボーディングのみ
         */
        const val MODE_ONBOARDING_ONLY = 2004
        /**
         * オンボーディングウェブ
         */
        const val MODE_ONBOARDING_WEB = 2005
        /**
         * LINE連携誘導付き
         */
        const val MODE_ASSOCIATE_WITH_LINE = 2100
    }

    private val TAG = OnboardingPageActivity::class.java.simpleName

    private lateinit var binding: ActivityOnboardingPageBinding

    private var mProgress: ProgressInst? = null
    /**
     * Set at the end of the first onStart coroutine so that later onStart calls, such as returning
     * from the background, do not route again and replace the current fragment.
     */
    private var mOnStartDone: Boolean = false

    /**
     * Keeps MODE_REGIST_WITH_ALERT when the launch intent lacks "action_mode".
     */
    var actionMode = MODE_REGIST_WITH_ALERT

    /**
     * 呼び出し元(から)
     */
    private var mFrom: String? = ""

    /**
     * 呼び出し元画面PageType
     */
    private var mFromPageType: PageType = PageType.EMPTY

    /**
     * 会員登録誘導の表示・制御
     */
    private val onboardingRegistrationBanner by lazy {
        // Lazy because binding is set only in onCreate; startAlertMemberDialog is the one caller,
        // and it runs from onStart after inflation.
        OnboardingRegistrationBanner(this, binding.root)
    }

    /**
     * ViewModel
     */
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this stays ahead of
        // setContentView below.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.statusBarColor =
            ContextCompat.getColor(this, R.color.white)

        binding = ActivityOnboardingPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mProgress = ProgressInst(this)

        intent?.let {
            actionMode = it.getIntExtra("action_mode", MODE_REGIST_WITH_ALERT)
            mFrom = it.getStringExtra("from")

            val pageTypeStr: String? = it.getStringExtra("page_type")
            // Kotlin's nullable toString turns a missing extra into the text "null" rather than
            // passing null.
            viewModel.saveReturnPageTypeAfterRegister(pageTypeStr.toString())
            mFromPageType = PageType.toType(pageTypeStr)
        }
    }

    override fun onDestroy() {
        mProgress?.dismiss(TAG)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        /**
         * 画面アクション設定用の情報を取得して保存する
         */
        lifecycleScope.launch {
            // Suspends until settings are loaded, so the appSettingsUiState reads below see the
            // result.
            viewModel.initializeAppSettings()
            DbgLog.d(TAG, "appSettingsUiState = ${viewModel.appSettingsUiState.value}")

            if (!mOnStartDone) {
                // For example, actionMode 2005 with isSkipBrandSelect false opens the brand-select
                // URL; with it true, the channel list opens instead.
                when (actionMode) {
                    MODE_ONBOARDING_ONLY -> {
                        startRegisterChannelList()
                    }
                    // The cast assumes the state is an AppSettingsState after initialization; any
                    // other state type throws ClassCastException here.
                    MODE_ONBOARDING_WEB -> {
                        (viewModel.appSettingsUiState.value as AppSettingsState).let { appSettings ->
                            if (!appSettings.isSkipBrandSelect) {
                                startOnboardingWeb(appSettings.brandSelectUrl)
                            } else {
                                startRegisterChannelList()
                            }
                        }
                    }
                    MODE_ASSOCIATE_WITH_LINE -> {
                        startRegisterChannelList()
                    }
                    MODE_REGIST_WITHOUT_ALERT, MODE_REGIST_AFTER_ONBOARDING -> {
                        startRegisterChannelList()
                    }
                    MODE_REGIST_WITH_ALERT -> {
                        when (mFromPageType) {
                            // When the caller is the reserve screen, the channel list opens
                            // directly if returning after registration is enabled; otherwise the
                            // member alert is shown.
                            PageType.RESERVE -> {
                                (viewModel.appSettingsUiState.value as AppSettingsState).let { appSettings ->
                                    if (appSettings.isEnableReturnAfterRegister) {
                                        startRegisterChannelList()
                                    } else {
                                        startAlertMemberDialog()
                                    }
                                }
                            }

                            // These page types give the same result as the else branch.
                            PageType.TALK, PageType.MYPAGE, PageType.FAVORITE, PageType.FRIEND -> {
                                startAlertMemberDialog()
                            }

                            else -> {
                                startAlertMemberDialog()
                            }
                        }
                    }
                }
            }
            mOnStartDone = true
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only ACTION_VIEW intents are forwarded, and only when the container currently holds a
        // RegisterChannelListFragment.
        if (Intent.ACTION_VIEW == intent.action) {
            DbgLog.i(TAG, "Get Response Url and parse it start!")

            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            when (fragment) {
                is RegisterChannelListFragment -> {
                    fragment.onNewIntent(intent)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the channel list fragment so it can handle requests it started
        // through the activity.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        when (fragment) {
            is RegisterChannelListFragment -> {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun getProgressInst(): ProgressInst? {
        return mProgress
    }

    /**
     * The ViewModel call suspends, so bulkFavoritesState is read only after the check has
     * finished.
     */
    private suspend fun checkAvailableBagsIncluded() {
        val productIdsString = getFavoriteProductIdsString()
        viewModel.checkFavoriteAvailableBagsIncluded(productIdsString)

        DbgLog.d(TAG, "checkAvailableBagsIncluded bulkFavoritesState = ${viewModel.bulkFavoritesState.value}")
    }

    fun getFavoriteProductIdsString(): String {
        return viewModel.favoriteProductIdsString
    }

    fun saveFavoriteProductIds(productIdsString: String) {
        viewModel.saveFavoriteProductIds(productIdsString)
    }

    /**
     * オンボーディングWebへ
     */
    fun startOnboardingWeb(url: String) {
        replaceFragment(OnboardingWebFragment.newInstance(url), false)
    }

    /**
     * チャンネル一覧へ
     */
    @JvmOverloads
    fun startRegisterChannelList(from: String? = null) {
        // Read before launching; an empty string skips the availability check below.
        val productIdsString = getFavoriteProductIdsString()
        DbgLog.d(TAG, "startRegisterChannelList productIdsString = $productIdsString")

        lifecycleScope.launch {
            if (productIdsString.isNotEmpty()) {
                // お気に入りに利用可能なバッグが含まれるかを確認
                checkAvailableBagsIncluded()
            }

            val fragment = RegisterChannelListFragment()
            DbgLog.d(TAG, "from_page_type = ${mFromPageType.name}")
            // A non-empty from argument replaces the caller tag from the intent, for example "x"
            // overrides mFrom, while null or "" keeps mFrom.
            fragment.arguments = bundleOf(
                "action_mode" to actionMode,
                "from" to if (from.isNullOrEmpty()) mFrom else from,
                "from_page_type" to mFromPageType.name,
            )
            replaceFragment(fragment, false)
        }
    }

    /**
     * A null fragment is ignored; the new fragment replaces whatever occupies fragment_container.
     */
    private fun replaceFragment(fragment: Fragment?, addBackStack: Boolean) {
        if (fragment == null) {
            return
        }

        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_NONE)
        ft.replace(R.id.fragment_container, fragment)

        if (addBackStack) {
            ft.addToBackStack(null)
        }

        // Allows the commit even after state has been saved, since callers commit from coroutines
        // that may resume late.
        ft.commitAllowingStateLoss()
    }

    private fun showRegistrationBanner(mode: MainSubRegistrationBannerV2.Mode) {
        onboardingRegistrationBanner.showBanner(mode)
    }

    private fun startAlertMemberDialog() {
        DbgLog.d(TAG, "startAlertMemberDialog mFrom = {$mFrom}")

        // Starts from the generic guide text, and a known caller tag swaps it; for example,
        // "login_popup_favorites_list" and "login_popup_favorites" share the favorite text.
        var messageResId = R.string.dialogmsg_regist_guide
        when (mFrom) {
            "login_popup_search" -> {
                messageResId = R.string.dialogmsg_regist_guide_search
            }

            "login_popup_favorites_list" -> {
                messageResId = R.string.dialogmsg_regist_guide_favorite
            }

            "login_popup_x_button" -> {
                messageResId = R.string.dialogmsg_regist_guide_coordinate
            }

            "login_popup_talk" -> {
                messageResId = R.string.dialogmsg_regist_guide_talk
            }

            "login_popup_favorites" -> {
                messageResId = R.string.dialogmsg_regist_guide_favorite
            }

            "login_popup_friend" -> {
                messageResId = R.string.dialogmsg_regist_guide_friend
            }

            "login_popup_mypage" -> {
                messageResId = R.string.dialogmsg_regist_guide_mypage_3_months
            }
        }

        // Only four tags change the button text, so "login_popup_talk" gets the talk message with
        // the default button text.
        var buttonResId = R.string.dialogmsg_regist_btn_mypage_3_months
        when (mFrom) {
            "login_popup_favorites_list" -> {
                buttonResId = R.string.buttonmsg_regist_guide_favorite
            }

            "login_popup_x_button" -> {
                buttonResId = R.string.buttonmsg_regist_guide_coordinate
            }

            "login_popup_favorites" -> {
                buttonResId = R.string.buttonmsg_regist_guide_favorite
            }

            "login_popup_friend" -> {
                buttonResId = R.string.buttonmsg_regist_guide_friend
            }
        }

        var message = getString(messageResId)
        var submitButtonLabel = getString(buttonResId)
        var closeButtonLabel = getString(R.string.close)

        showRegistrationBanner(MainSubRegistrationBannerV2.Mode.LOGIN)

        // karte view
        if (!mFrom.isNullOrEmpty()) {
            // The isNullOrEmpty check just above means this non-null assertion does not throw.
            KarteUtils.view(mFrom!!, "ログインポップアップ")
        }
    }
}
