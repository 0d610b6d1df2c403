package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

class MainSubWelcomeBackBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup,
    private val viewModel: MainPagerViewModel
) {

    private val TAG: String = MainSubWelcomeBackBanner::class.java.simpleName

    private var scrollState = 0

    /**
     * This is set only when the banner removes itself through its callback, so it shows at most
     * once per instance.
     */
    private var allDone = false

    private var root: View? = null

    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    fun onScrollStateChanged(state: Int) {
        scrollState = state
        DbgLog.v(TAG, "state=$scrollState")
    }

    fun showBanner() {
        DbgLog.d(TAG, "showBanner start")

        // A banner is already on screen.
        if (root != null) {
            return
        }

        if (allDone) {
            DbgLog.d(TAG, "showBanner fail: already shown")
            return
        }

        if (!MemberInfoUtil.isMemberLogined()) {
            DbgLog.d(TAG, "showBanner fail: not logged in")
            return
        }

        if (!MemberInfoUtil.onboardingDone || !MemberInfoUtil.coachmarkDone) {
            DbgLog.d(TAG, "showBanner fail: coach mark is not done")
            // チュートリアル未完了の場合は、バナーを表示しない
            return
        }

        val userName = viewModel.allPages?.firstName
        val email = MemberInfoUtil.getMemberInfo().email

        val str: String = when {
            // A firstName equal to the ignore string counts as no name and falls back to the
            // email.
            !userName.isNullOrEmpty() && userName != activity.getString(R.string.float_welcome_back_banner_ignore_user) -> {
                // firstNameが入っている場合
                activity.getString(R.string.float_welcome_back_banner_user, userName)
            }
            !email.isNullOrEmpty() -> {
                // メールアドレスの場合
                if (email.length < 20) {
                    activity.getString(R.string.float_welcome_back_banner_email, email)
                } else {
                    activity.getString(R.string.float_welcome_back_banner_email_2_line, email)
                }
            }
            else -> {
                DbgLog.d(TAG, "showBanner fail: name and email are not available")
                // Nothing is shown and allDone stays false, so a later call can try again.
                return
            }
        }

        val view = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    WelcomeBackBanner(
                        welcomeMsg = str,
                        getScrollState = { scrollState },
                        removeBanner = {
                            removeBanner()
                            allDone = true
                        }
                    )
                }
            }
        }

        root = view
        parent.addView(view)
    }
}
