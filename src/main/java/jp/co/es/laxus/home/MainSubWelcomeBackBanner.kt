/*
 * Shows a one-time welcome-back banner over the given parent, only for a logged-in member who has
 * finished onboarding and the coach marks. showBanner() checks those conditions and picks a
 * greeting from the page list's first name or, failing that, the member's email. It then mounts a
 * ComposeView that runs WelcomeBackBanner. The host reports scroll state through
 * onScrollStateChanged(), and the banner polls that value each second, staying up while it is
 * non-zero. When the exit animation ends, the banner removes its view and sets allDone, so this
 * instance never shows it again.
 */
package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

class MainSubWelcomeBackBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup,
    private val viewModel: MainPagerViewModel
) {

    private val TAG: String = MainSubWelcomeBackBanner::class.java.simpleName

    /**
     * Holds the latest value passed to onScrollStateChanged(). The pendingCount lambda reads it
     * live, so a non-zero state keeps the banner on screen.
     */
    private var scrollState = 0

    /**
     * Set only after the banner finishes and never reset, which makes the banner one-shot per
     * instance, unlike root.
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

        // Both flags must be true; a member who skipped either step gets no banner until a later
        // call after completing it.
        if (!MemberInfoUtil.onboardingDone || !MemberInfoUtil.coachmarkDone) {
            DbgLog.d(TAG, "showBanner fail: coach mark is not done")
            // チュートリアル未完了の場合は、バナーを表示しない
            return
        }

        val userName = viewModel.allPages?.firstName
        val email = MemberInfoUtil.getMemberInfo().email

        // The first name wins unless it equals the ignore-user resource string. An email of 19
        // characters uses the one-line format, while one of 20 or more uses the two-line format,
        // which the banner's maxLines = 2 can hold. With neither a name nor an email, nothing is
        // shown and allDone stays false, so a later call can try again.
        val str: String = when {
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
                return
            }
        }

        val view = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    WelcomeBackBanner(
                        text = str,
                        pendingCount = { scrollState },
                        onFinished = {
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

@Composable
fun WelcomeBackBanner(text: String, pendingCount: () -> Int = { 0 }, onFinished: () -> Unit = {}) {
    // Offsets are in pixels: the banner starts 100 px above its resting place, springs to 0, and
    // leaves by moving 200 px down.
    val bannerYOffset = remember {
        Animatable(-100f)
    }
    var bannerAlpha by remember {
        mutableStateOf(1f)
    }
    var countTimer by remember {
        mutableStateOf(0)
    }

    // Runs once per composition. The banner is hidden for the first second, then shown and sprung
    // into place with damping ratio 0.2 and stiffness 1500, which overshoots and bounces. If
    // pendingCount returns 0, the loop exits after five ticks, about 5 s. If it is non-zero at the
    // fifth tick, the banner stays until the first one-second check that sees 0.
    LaunchedEffect(Unit) {
        bannerAlpha = 0f
        delay(1000)
        bannerAlpha = 1f
        bannerYOffset.animateTo(0f, spring(0.2f, 1500f))
        // Stay visible for at least five seconds and as long as the count is non-zero
        while(countTimer < 5 || pendingCount() != 0) {
            delay(1000)
            countTimer++
        }

        // onFinished runs only after the 200 ms slide-out and the fade, so the view is removed
        // once nothing is visible.
        bannerYOffset.animateTo(200f, tween(200))
        bannerAlpha = 0f

        onFinished()
    }

    Column(modifier = Modifier.fillMaxSize(), Arrangement.Top, Alignment.CenterHorizontally) {
        // The weighted spacer pushes the banner to the bottom of the full-size column.
        Spacer(Modifier.weight(1f))
        // Padding comes before height and background, so the coloured strip is 44 dp tall with a
        // 56 dp gap below it.
        Column(
            modifier = Modifier
                .offset { IntOffset(0, bannerYOffset.value.roundToInt()) }
                .alpha(bannerAlpha)
                .padding(bottom = 56.dp)
                .fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFFFCA719)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text, textAlign = TextAlign.Center, maxLines = 2, style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 480, backgroundColor = 0x00ffffff)
@Composable
private fun WelcomeBackBannerPreview() {
    LaxusMaterialTheme {
    }
}
