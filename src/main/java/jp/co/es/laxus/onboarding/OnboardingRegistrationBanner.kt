/*
 * Shows a Compose registration banner inside the given parent view for the onboarding activity,
 * but only when the member's login state, the onboarding flag and a stored close date allow it.
 * showBanner first removes any banner it added earlier, then checks the mode's conditions, builds
 * a ComposeView and adds it to the parent. The root field is the state shared between showBanner
 * and removeBanner. The banner's click handlers call removeBanner before handing control back to
 * the activity.
 */
package jp.co.es.laxus.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.home.RegistrationBanner
import jp.co.es.laxus.home.MainSubRegistrationBannerV2
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil

class OnboardingRegistrationBanner(
    private val activity: OnboardingPageActivity,
    private val parent: ViewGroup,
) {

    private val TAG = OnboardingRegistrationBanner::class.java.simpleName

    enum class Mode {
        /**
         * オンボーディングシーケンス中に表示
         */
        ONBOARD,

        /**
         * ログインしてないとき
         */
        LOGIN,
    }

    private var root: View? = null

    /**
     * Detaches the current banner and clears root, so that a later showBanner call starts from
     * nothing.
     */
    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    fun showBanner(mode: MainSubRegistrationBannerV2.Mode) {
        // The existing banner is removed before any condition is checked, so a call that returns
        // early still leaves no banner on screen.
        if (root != null) {
            removeBanner()
        }

        when (mode) {
            MainSubRegistrationBannerV2.Mode.ONBOARD -> {
                // ログイン中、またはオンボーディングが完了していない場合は表示しない
                if (MemberInfoUtil.isMemberLogined() || !MemberInfoUtil.onboardingDone) {
                    return
                }

                // 今日バナーが閉じられていた場合は表示しない
                if (SimpleDateFormat("yyyy/MM/dd").format(Date()) == PrefUtil.getNewRegistrationBannerCloseDate(activity)) {
                    return
                }
            }

            MainSubRegistrationBannerV2.Mode.LOGIN -> {
                // ログインしているときは表示しない
                if (MemberInfoUtil.isMemberLogined()) {
                    return
                }
            }
        }


        // The composition is disposed when the view leaves the window, so removing it from the
        // parent also ends its Compose state.
        val composeView = ComposeView(activity).apply {
            // 非表示時のDispose方法を指定します。ウィンドウから外れたときに破棄する
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )
            setContent {
                LaxusMaterialTheme {
                    RegistrationBanner(
                        onClick = {
                            if (MemberInfoUtil.isMemberLogined()) {
                                return@RegistrationBanner
                            }
                            removeBanner()

                            activity.startRegisterChannelList()
                        },
                        onCloseClick = {
                            removeBanner()
                            activity.finish()
                        }
                    )
                }
            }
        }
        // root is set before the view is added so that removeBanner, called from the callbacks,
        // can find and detach this view.
        root = composeView

        parent.addView(composeView)

    }

}
