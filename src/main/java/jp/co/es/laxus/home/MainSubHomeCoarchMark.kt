/*
 * Shows a one-time coach-mark overlay on the home screen. MainSubHomeCoarchMark builds a
 * ComposeView, adds it to the parent ViewGroup, and gates it on the MemberInfoUtil flags.
 * HomeCoarchMark paints a dimmed layer with two see-through holes, a rounded rectangle near the
 * top and a circle in the bottom row, and sends taps to three callbacks. The two hole callbacks
 * post a toolbar action to activity.pausedHandler and log a click; the back and outside-tap
 * callback only logs. All three then call removeBanner, which sets coachmarkDone and detaches the
 * overlay.
 */
package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.MemberInfoUtil

class MainSubHomeCoarchMark(
    internal val activity: MainActivity,
    private val parent: ViewGroup?,
) {

    private val TAG = MainSubHomeCoarchMark::class.java.simpleName

    /**
     * The overlay view while it is attached, or null once removed; showBanner uses a non-null
     * value to refuse a second overlay.
     */
    private var root: View? = null

    /**
     * Shared exit for all three callbacks: it marks the coach mark done first, so a later
     * showBanner can see the guide has been dealt with, then drops the view and the reference.
     */
    internal fun removeBanner() {
        MemberInfoUtil.coachmarkDone = true
        parent?.removeView(root)
        root = null
    }

    /**
     * A repeated call while the overlay exists returns at once, so overlays never stack. When the
     * member should not see it, the guide is still marked done without showing anything.
     */
    fun showBanner() {
        if (root != null) return
        if (!MemberInfoUtil.shouldShowCoarchMark) {
            MemberInfoUtil.coachmarkDone = true
            return
        }

        // DisposeOnDetachedFromWindow ties the composition's lifetime to the view, so removeView
        // in removeBanner also disposes it, including its BackHandler.
        val rvCoarchMark = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    // The guide page is opened as a WEB panel whose siteUrl comes from AppConfig
                    // for the "main/guide" path. Toolbar actions are posted to pausedHandler
                    // rather than run inline, while removeBanner runs immediately in the same
                    // callback.
                    HomeCoarchMark(
                        onCircleClick = {
                            val pgUrl = AppConfig.getApiURL("main/guide")
                            val panelInfo = PanelInfo(
                                pageType = PageType.WEB.toString(),
                                siteUrl = pgUrl,
                                linkUrl = "main/guide",
                            )
                            activity.pausedHandler.post { activity.toolbar.showViewByPanel(panelInfo) }
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        }, onSearchClick = {
                            activity.pausedHandler.post { activity.toolbar.doButtonProcess(ButtonType.SEARCH) }
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        }, onDismiss = {
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        },
                    )
                }
            }
        }
        // root is set even when parent is null, so later showBanner calls still return early
        // although nothing was added.
        root = rvCoarchMark
        parent?.addView(rvCoarchMark)
    }
}

/**
 * Stacks four bands top to bottom: a 52dp header, a row with the search hole, a weighted filler
 * holding the search label, and a 56dp row with the circle hole. The callbacks default to no-ops
 * so the preview can call it bare.
 */
@Composable
fun HomeCoarchMark(
    onSearchClick: () -> Unit = {},
    onCircleClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Always enabled while composed, so back dismisses the overlay instead of reaching the
    // activity's own back handling.
    BackHandler(
        enabled = true,
        onBack = { onDismiss() },
    )

    // The Scaffold background is transparent, so only regions painted with coachMarkBackground dim
    // the screen, and the holes leave the views underneath visible.
    Scaffold(
        backgroundColor = UIColor.transparent,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .clickable(
                    onClick = { onDismiss() },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(UIColor.coachMarkBackground),
                contentAlignment = Alignment.TopStart,
            ) {
                // Places the guide text at the bottom center of the header strip, 8dp above its
                // lower edge.
                val paddingBottom = 8.dp
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = paddingBottom),
                    text = stringResource(R.string.coach_mark_guide),
                    style = MaterialTheme.typography.h5.copy(
                        color = UIColor.white,
                    ),
                )
            }
            // The hole row's height comes from the canvas aspect ratio; the side boxes only fill
            // the 18dp margins to that same height.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                val (leftBackground, searchCanvas, rightBackground) = createRefs()

                val guidelineStart =
                    createGuidelineFromStart(18.dp)
                val guideLineEnd =
                    createGuidelineFromEnd(18.dp)

                // Rounded-rect hole over the search bar area
                Canvas(modifier = Modifier
                    .constrainAs(searchCanvas) {
                        start.linkTo(guidelineStart)
                        end.linkTo(guideLineEnd)
                        width = Dimension.fillToConstraints
                        // Height follows width as 328:72; on a 360dp-wide screen the width is 360
                        // − 2×18 = 324dp, giving a height of 324×72/328 ≈ 71.1dp.
                        height = Dimension.ratio("328:72")
                    }
                    .clickable(
                        onClick = { onSearchClick() },
                    ),
                    onDraw = {
                        val path = Path().apply {
                            val width = size.width
                            val height = size.height

                            // The path covers the whole canvas with 5dp corners. With
                            // ClipOp.Difference only the area outside it is painted, so just the
                            // four corner slivers are dimmed and the rest stays clear.
                            addRoundRect(
                                RoundRect(
                                    0f, 0f, width, height,
                                    CornerRadius(5.dp.toPx(), 5.dp.toPx())
                                )
                            )
                        }

                        clipPath(
                            path = path,
                            clipOp = ClipOp.Difference,
                        ) {
                            // Fills the full canvas, but the clip limits paint to outside the
                            // rounded rect.
                            drawRect(
                                color = UIColor.coachMarkBackground,
                                size = size
                            )
                        }
                    }
                )

                // Top and bottom link to the parent with fillToConstraints, so the strip stretches
                // to the height the canvas gives the ConstraintLayout.
                Box(modifier = Modifier
                    .constrainAs(leftBackground) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(guidelineStart)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(UIColor.coachMarkBackground)
                )

                Box(modifier = Modifier
                    .constrainAs(rightBackground) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(guideLineEnd)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(UIColor.coachMarkBackground)
                )
            }
            // weight(1f) gives this column all height left after the fixed bands. Its inner Spacer
            // pushes the search label to the bottom, just above the circle row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(UIColor.coachMarkBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(
                    modifier = Modifier
                        .weight(1f),
                )
                // The 72dp start inset lines up with the circle cell's left edge on a 360dp-wide
                // screen, where one weight unit of the bottom row is 72dp.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 72.dp,
                            bottom = 8.dp,
                        ),
                    text = stringResource(R.string.coach_mark_search),
                    style = MaterialTheme.typography.subtitle1.copy(
                        color = UIColor.white,
                    ),
                )
            }
            // Weights 1:1:3 split the width into fifths, with the circle cell second; at 360dp the
            // cell spans 72–144dp, and min(72, 56)/2 gives a 28dp radius.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // One shared modifier gives the left spacer and the canvas equal weight and full
                // row height; each chain then adds its own background or click handling.
                val modifierHeight = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                Spacer(
                    modifier = modifierHeight
                        .background(UIColor.coachMarkBackground),
                )
                // Circular hole over the tab item
                Canvas(
                    modifier = modifierHeight
                        .clickable(
                            onClick = { onCircleClick() },
                        ),
                    onDraw = {
                        val path = Path().apply {
                            // The circle is inscribed in the canvas, centered, with a radius of
                            // half the shorter side, so it touches the shorter edges.
                            addOval(
                                Rect(
                                    center = center,
                                    radius = this@Canvas.size.minDimension / 2,
                                )
                            )
                        }

                        clipPath(
                            path = path,
                            clipOp = ClipOp.Difference,
                        ) {
                            // As with the search hole, Difference clipping dims everything in the
                            // cell except the circle.
                            drawRect(
                                color = UIColor.coachMarkBackground,
                                size = size,
                            )
                        }
                    },
                )
                Spacer(
                    modifier = Modifier
                        .weight(3f)
                        .fillMaxHeight()
                        .background(UIColor.coachMarkBackground),
                )
            }
        }
    }
}

@Preview(widthDp = 320, heightDp = 480, showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun HomeCoarchMarkPreview() {
    LaxusMaterialTheme {
        HomeCoarchMark()
    }
}
