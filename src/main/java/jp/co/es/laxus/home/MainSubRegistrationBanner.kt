/*
 * MainSubRegistrationBanner adds a full-size ComposeView to the given parent, with a registration
 * banner near the bottom. It shows only when the user is not logged in, has finished onboarding
 * and has not closed the banner today. The closing day is kept in preferences as a yyyy/MM/dd
 * string and compared with today's formatted date. A tap on the image opens the onboarding login
 * panel through the activity's launcher. A tap on the image or on the close area stores today's
 * date, logs a Karte click event and removes the view. Because showBanner first removes any banner
 * it added earlier, it can be called again.
 */
package jp.co.es.laxus.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil

class MainSubRegistrationBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup
) {
    private val TAG = MainSubRegistrationBanner::class.java.simpleName

    /**
     * Holds the banner view currently added to parent, or null when none is shown; showBanner and
     * removeBanner keep it in step with the parent.
     */
    private var root: View? = null

    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    fun showBanner() {
        // Removing first keeps at most one banner in the parent across repeated calls.
        if(root != null) removeBanner()

        if(MemberInfoUtil.isMemberLogined() || !MemberInfoUtil.onboardingDone) return

        // The banner stays hidden for the rest of the day once it was closed
        val today = SimpleDateFormat("yyyy/MM/dd").format(Date())
        val closeSave = PrefUtil.getNewRegistrationBannerCloseDate(activity)
        if(today == closeSave) return

        root = ComposeView(activity).apply {
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            this.setContent {
                LaxusMaterialTheme {
                    RegistrationBanner(
                        onClick = {
                            if (!MemberInfoUtil.isMemberLogined()) {
                                val intent = Intent(activity, OnboardingPageActivity::class.java)
                                intent.putExtra("action_mode", 2000)
                                intent.putExtra("from", "login_popup_floating_banner")
                                // If the launcher is null, nothing is launched, but the event is
                                // still logged and the banner is still closed.
                                activity.startIntentLoginPanel?.launch(intent)
                                KarteUtils.vClick("home_min_alert_click")

                                // A banner tap also records today as the close date, so the banner
                                // does not return today even if the login is abandoned.
                                val dt = SimpleDateFormat("yyyy/MM/dd").format(Date())
                                PrefUtil.saveNewRegistrationBannerCloseDate(activity, dt)

                                removeBanner()
                            }
                        },
                        onCloseClick = {
                            val dt = SimpleDateFormat("yyyy/MM/dd").format(Date())
                            PrefUtil.saveNewRegistrationBannerCloseDate(activity, dt)

                            KarteUtils.vClick("home_min_alert_close")

                            removeBanner()
                        }
                    )
                }
            }
        }
        parent.addView(root)
    }
}

@Composable
fun RegistrationBanner(
    onClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weighted spacer takes up the leftover height and pushes the banner to the bottom of
        // the full-size column. The 64dp bottom padding keeps it off the edge.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick()
                    },
                painter = painterResource(R.drawable.img_new_registration_banner
                ),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            // This invisible 56dp square sits over the image's top-end corner and serves as the
            // close button. It is declared after the image, so it lies on top and gets taps in
            // that corner first.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .size(56.dp)
                    .clickable { onCloseClick() }
            )
        }
    }
}

/**
 * The preview uses the default no-op callbacks, so taps in it do nothing.
 */
@Preview(widthDp = 320, heightDp = 480, showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun RegistrationBannerPreview() {
    LaxusMaterialTheme {
        RegistrationBanner()
    }
}
