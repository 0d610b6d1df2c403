/*
 * Shows a dismissible launch message banner at most once per day. MainSubLaunchMessageBanner
 * checks onboarding, a non-empty launchMessage in the view model's allPages, and the last show
 * time saved in PrefUtil. It then stores the new time and attaches a ComposeView.
 * LaunchMessageBanner plays a timed slide-in and slide-out, then calls onFinished, which detaches
 * the view. A tap opens launchMessageUrl when there is one, detaches the view and logs a click;
 * showing is logged through KarteUtils.
 */
package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import java.util.concurrent.TimeUnit

import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

class MainSubLaunchMessageBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup?,
    internal val viewModel: MainPagerViewModel,
) {

    private var root: View? = null

    /**
     * Sets no flag. Both the animation's onFinished and a tap reach it, so either one ends the
     * banner.
     */
    internal fun removeBanner() {
        parent?.removeView(root)
        root = null
    }

    fun showBanner() {
        if (!MemberInfoUtil.onboardingDone) return
        val msg = viewModel.allPages?.launchMessage
        if (msg.isNullOrEmpty()) return
        // If the saved time is 1,000,000 ms, the check returns until now reaches 1,000,000 +
        // 86,400,000 = 87,400,000 ms. showBanner does not check root; the saved time alone blocks
        // a second banner within the day.
        val now = System.currentTimeMillis()
        // Show the banner at most once a day
        if (now < PrefUtil.getLaunchMessageBannerShowTime(activity) +
            TimeUnit.DAYS.toMillis(1)) return
        // The time is saved before the view is built, so the banner counts as shown even if parent
        // is null and nothing appears.
        PrefUtil.saveLaunchMessageBannerShowTime(activity, now)
        val rvBanner = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    // The click handler reads launchMessageUrl again at tap time and only opens it
                    // when it is non-empty; the banner is removed either way.
                    LaunchMessageBanner(
                        message = msg,
                        onFinished = { removeBanner() },
                        onClick = {
                            val url = viewModel.allPages?.launchMessageUrl
                            if (!(url.isNullOrEmpty())) SinglePgFmtUtils.setupAppWebViewFmt(url)
                            removeBanner()
                            KarteUtils.sendEvent("v_click", mapOf("vname" to "launch_message"))
                        }
                    )
                }
            }
        }
        root = rvBanner
        parent?.addView(rvBanner)
        KarteUtils.sendEvent("v_show", mapOf("vname" to "launch_message"))
    }
}

/**
 * Launch 時のメッセージバナーを表示する。
 * バナーは一度アニメーションでスライドダウン・スライドアップした後、onFinished を呼ぶ。
 */
@Composable
fun LaunchMessageBanner(
    message: String,
    onFinished: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // バナーの縦方向オフセット。-500f で画面外、0f で表示位置。
    val offsetY = remember { Animatable(0f) }
    // バナーの不透明度。
    var alpha by remember { mutableStateOf(1.0f) }
    // Keyed on Unit, the sequence runs once per composition and takes about 100 + 2000 + 750 +
    // 5000 + 750 = 8600 ms before onFinished. Alpha drops to 0 first so the banner is invisible
    // while it jumps off-screen.
    LaunchedEffect(Unit) {
        alpha = 0f

        // 非表示位置へ 100 ms で移動し、その後 2 秒間待機する
        offsetY.animateTo(-500f, tween(100, 0))
        delay(2000)

        // バナーを不透明にする
        alpha = 1f

        // 一度アニメーションでバナーを表示する
        offsetY.animateTo(0f, tween(750, 0))

        // バナーを表示し続ける
        delay(5000)

        // 上にスライドして隠す
        offsetY.animateTo(-500f, tween(750, 0))

        // バナーを透明にする
        alpha = 0f

        // バナー表示を終了する
        onFinished()
    }

    // The column starts below the status bar, so offset 0 puts the banner just under it.
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                // offsetY に合わせて縦方向に移動する
                .offset {
                    // offsetY is used directly as pixels, rounded to whole pixels. Because the
                    // offset lambda reads it during placement, the animation moves the banner
                    // without recomposing it.
                    IntOffset(0, offsetY.value.roundToInt())
                }
                .alpha(alpha)
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(5.dp))
                .background(
                    color = Color(0xE6303335) // TODO: テーマ経由で色指定する
                )
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // W600 white body text on the dark translucent box, inset 16dp on every side.
            Text(
                modifier = Modifier
                    .padding(16.dp),
                text = message,
                style = MaterialTheme.typography.body1.copy(
                    color = UIColor.white,
                    fontWeight = FontWeight.W600,
                )
            )
        }
    }
}

/**
 * Renders the banner with a two-line sample message and no-op callbacks.
 */
@Preview(widthDp = 320, heightDp = 480, showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun WelcomeBackBannerPreview() {
    LaxusMaterialTheme {
        LaunchMessageBanner(
            message = "welcome back! sample user\nThis is a sample launch message.",
        )
    }
}
