/*
 * Adds a Compose price banner along the bottom of a parent view for members who are not service
 * users, and removes it for members who are. MainSubFloatPriceBanner holds the one ComposeView it
 * added and its link to the parent. FloatPriceBannerContent applies the theme and sends taps on
 * the price bar to a web page. FloatPriceBanner reads member info when it composes and picks
 * either a sliding campaign pill or the gold price bar. showBanner can be called again at any time
 * because it clears the old view before adding a new one.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

@SuppressLint("ClickableViewAccessibility")
class MainSubFloatPriceBanner(private val activity: MainActivity, private val parent: ViewGroup) {
    private val TAG: String = MainSubFloatPriceBanner::class.java.simpleName
    /**
     * The ComposeView this object added to parent, or null when none is shown. removeBanner uses
     * it to detach only that view.
     */
    private var root: View? = null

    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    fun showBanner() {
        // Service users get no banner. Any earlier banner is removed, so a change in status takes
        // the banner away on the next call.
        if (MemberInfoUtil.isServiceInUser()) {
            removeBanner()
        } else {
            // Clearing first keeps at most one banner in parent when showBanner runs more than
            // once.
            removeBanner()
            val view = ComposeView(activity)
            // The composition is disposed when the view detaches, so removeView in removeBanner
            // also stops the composition and its LaunchedEffect.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            view.setContent { FloatPriceBannerContent().Content() }
            root = view
            parent.addView(view)
        }
    }
}

/**
 * Wraps FloatPriceBanner in LaxusMaterialTheme. A tap on the price bar opens the "safe to start"
 * page in the single-page web view.
 */
private class FloatPriceBannerContent {

    @Composable
    fun Content() {
        LaxusMaterialTheme {
            // The URL is built when the bar is tapped, not when it is composed.
            FloatPriceBanner(onClick = {
                // URL取得
                val url: String = AppConfig.getApiURL("/blog/safe_to_start")
                // 単一ページのWebViewを表示
                SinglePgFmtUtils.setupAppWebViewFmt(url)
            })
        }
    }
}

/**
 * Shows the campaign pill when the campaign message is neither null nor "", otherwise the gold price bar
 * that forwards taps to onClick.
 */
@Composable
fun FloatPriceBanner(
    onClick: () -> Unit = {}
) {
    // This is read each time this function composes, so the branch shown depends on the campaign
    // message at that moment.
    val memberInfo = MemberInfoUtil.getMemberInfo()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacer takes all leftover height in the full-size column, which pushes the
        // banner to the bottom of its parent.
        Spacer(modifier = Modifier.weight(1f))
        // A null campaignInfo, a null message or "" all fall through to the gold bar.
        if (!memberInfo.campaignInfo?.message.isNullOrEmpty()) {
            // Vertical offset in pixels. It starts 100 below the resting place and is remembered,
            // so recomposition doesn't restart the slide.
            val animY = remember { Animatable(100f) }
            val alpha = remember { mutableStateOf(1f) }
            // Keep the banner hidden for a second, then slide it up from below
            LaunchedEffect(Unit) {
                alpha.value = 0f
                delay(1000)
                alpha.value = 1f
                // A damping ratio of 0.5 with stiffness 200 makes the pill overshoot 0 slightly
                // and settle with a small bounce.
                animY.animateTo(0f, spring(0.5f, 200f))
            }
            // This is true only when link_url is exactly "". In that case the pill gets an empty
            // clickable, so it takes taps but opens nothing. A null link_url makes this false, and
            // the let below then skips the call.
            val enableClick = memberInfo.campaignInfo?.link_url == ""
            // The offset moves the whole block. Padding comes before height and background, so the
            // blue pill is 48dp tall and inset 8dp on each side, with a 64dp transparent gap below
            // it, 112dp in all.
            Column(
                modifier = Modifier
                    .offset { IntOffset(0, animY.value.roundToInt()) }
                    .alpha(alpha.value)
                    .padding(bottom = 64.dp)
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Color(0, 74, 153), shape = RoundedCornerShape(50.dp))
                    .then(
                        if (enableClick) {
                            Modifier.clickable { }
                        } else {
                            Modifier.clickable {
                                memberInfo.campaignInfo?.link_url?.let {
                                    SinglePgFmtUtils.setupAppWebViewFmt(it)
                                }
                            }
                        }
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The !! relies on the branch condition, which has already checked that message is
                // neither null nor empty.
                Text(
                    text = memberInfo.campaignInfo?.message!!,
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        } else {
            // Padding comes first here too: a 44dp gold bar sits above a 56dp gap. Only the bar
            // passes taps to onClick, not the gap.
            Column(
                modifier = Modifier
                    .padding(bottom = 56.dp)
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(UIColor.laxusGoldLight,)
                    .clickable(onClick = onClick),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Limited to one line, so longer text ends in an ellipsis instead of overflowing
                // the 44dp bar.
                Text(
                    text = stringResource(R.string.float_price_banner4_3_months),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        }

    }
}

/**
 * The preview uses the default onClick, which does nothing. The branch it draws depends on what
 * MemberInfoUtil returns in the preview environment.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF, widthDp = 320, heightDp = 480)
@Composable
private fun FloatingPriceBannerPreview() {
    LaxusMaterialTheme {
        FloatPriceBanner()
    }
}
