/*
 * Compose screens for a notification-permission step that report progress only by passing
 * SignInEvent.Navigation(BUTTON_PERMIT_NOTIFICATION) to the caller's onEvent callback.
 * PermitNotificationScreen shows a centred yellow panel with four string resources, an image, a
 * prompt and a white pill-shaped button. Both that button and the system back press send the same
 * event, so the caller cannot tell them apart. PermitNotificationScreenWithoutAlert skips the
 * panel and sends the event as soon as it is composed, drawing only a blank white Scaffold. The
 * preview renders the first screen inside LaxusMaterialTheme with a no-op callback.
 */
package jp.co.es.laxus.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.dpToSp
import jp.co.es.laxus.compose.laxusTextStyle

/**
 * Keeps no state of its own, so any navigation after the button or back press is the caller's job.
 * With the default empty onEvent, both the button and the back press are consumed and nothing
 * happens.
 */
@Composable
fun PermitNotificationScreen(onEvent: (SignInEvent) -> Unit = {}) {
    // Because enabled is true, this handler takes the system back press while the screen is
    // composed and replaces the normal pop. It sends the same event as the button, so leaving by
    // back and leaving by the button end in the same caller branch.
    BackHandler(enabled = true, onBack = {
        onEvent(
            SignInEvent.Navigation(
                NavigationType.BUTTON_PERMIT_NOTIFICATION,
            ),
        )
    })
    // The Scaffold's inner padding goes to the Box so content stays inside the Scaffold's bounds.
    // The Box centres the Column, which wraps its height, so the yellow panel is only as tall as
    // its children. The modifier order padding, clip, background matters: the 16dp side inset is
    // applied first, then the rounded clip, so the yellow fill gets 5dp rounded corners. Putting
    // background before clip would paint square corners. Fixed vertical space is
    // 32+8+4+8+16+236+16+16+48+16 = 400dp plus the five texts, so short screens rely on the Box
    // centring rather than on scrolling.
    Scaffold(
        backgroundColor = UIColor.white, content = { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center, content = {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 16.dp, end = 16.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color(0xFFF8E71C)),
                        horizontalAlignment = Alignment.CenterHorizontally, content = {

                        val spacerModifierTopBottom = Modifier.height(8.dp)

                        //space top
                        Spacer(modifier = Modifier.height(32.dp))

                        Text(
                            text = stringResource(id = R.string.fragment_permit_notification_warning1),
                            style = laxusTextStyle.copy(
                                color = UIColor.textRed,
                                fontSize = 24.dpToSp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = (-0.34).sp,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        //space
                        Spacer(modifier = spacerModifierTopBottom)

                        Text(
                            text = stringResource(id = R.string.fragment_permit_notification_warning2),
                            style = laxusTextStyle.copy(
                                color = UIColor.laxusBlack,
                                fontSize = 16.dpToSp,
                                fontWeight = FontWeight.Normal,
                                letterSpacing = (-0.23).sp,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        //space
                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            text = stringResource(id = R.string.fragment_permit_notification_warning3),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = laxusTextStyle.copy(
                                fontSize = 32.dpToSp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = (-0.45).sp,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        //space
                        Spacer(modifier = spacerModifierTopBottom)

                        Text(
                            text = stringResource(id = R.string.fragment_permit_notification_warning4),
                            style = laxusTextStyle.copy(
                                color = UIColor.laxusBlack,
                                fontSize = 16.dpToSp,
                                fontWeight = FontWeight.Normal,
                                letterSpacing = (-0.23).sp,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        //space
                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )

                        //image
                        Image(
                            modifier = Modifier
                                .width(280.dp)
                                .height(236.dp),
                            painter = painterResource(id = R.drawable.img_push),
                            contentDescription = null,
                        )

                        //space
                        Spacer(modifier = Modifier.height(16.dp))

                        Text(
                            text = stringResource(id = R.string.fragment_permit_notification_do_press),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = laxusTextStyle.copy(
                                fontSize = 16.dpToSp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = (-0.23).sp,
                                textAlign = TextAlign.Center,
                            ),
                        )

                        //空白
                        Spacer(modifier = Modifier.height(16.dp))

                        Card(modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .padding(start = 16.dp, end = 16.dp)
                            .clickable {
                                // clickable comes after padding in the chain, so the 16dp side
                                // insets are not tappable and only the visible 48dp-high pill
                                // reacts. The tap sends exactly the event that BackHandler sends.
                                onEvent(
                                    SignInEvent.Navigation(
                                        NavigationType.BUTTON_PERMIT_NOTIFICATION,
                                    ),
                                )
                            },
                            shape = RoundedCornerShape(24.dp),
                            backgroundColor = Color.White,
                            elevation = 0.dp,
                            content = {
                                Box(modifier = Modifier.fillMaxSize()) {

                                    // The Box fills the Card, and align(Alignment.Center) centres
                                    // the label both ways inside the 48dp pill. textAlign only
                                    // matters if the label wraps onto more than one line.
                                    Text(
                                        text = stringResource(id = R.string.fragment_permit_notification_decide),
                                        modifier = Modifier
                                            .align(Alignment.Center),
                                        style = laxusTextStyle.copy(
                                            fontSize = 16.dpToSp,
                                            fontWeight = FontWeight.Bold,
                                            letterSpacing = (-0.23).sp,
                                            textAlign = TextAlign.Center,
                                        ),
                                    )
                                }
                            },
                        )

                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )
                    })
                })
        })
}

/**
 * Variant with nothing for the user to press: it advances by itself on entry and shows an empty
 * white screen while the caller reacts.
 */
@Composable
fun PermitNotificationScreenWithoutAlert(onEvent: (SignInEvent) -> Unit = {}) {
    // Keyed on Unit, the effect runs once each time this composable enters composition and is not
    // rerun on recomposition. If the screen is removed and composed again, the event fires again,
    // so the caller should tolerate duplicates.
    LaunchedEffect(Unit) {
        // onEvent is called directly inside the effect's coroutine. It therefore runs right after
        // the first composition is applied, before any user input can happen.
        onEvent(
            SignInEvent.Navigation(
                NavigationType.BUTTON_PERMIT_NOTIFICATION,
            ),
        )
    }
    // The empty content lambda leaves only the white background. This keeps the frame blank
    // instead of transparent until the caller navigates away.
    Scaffold(
        backgroundColor = UIColor.white,
    ) { }
}

/**
 * Renders at 360×640dp on a white background, which shows whether the roughly 400dp of fixed
 * spacing plus text fits a small phone.
 */
@Preview(
    showBackground = true,
    name = "Screen Preview",
    widthDp = 360,
    heightDp = 640,
    backgroundColor = 0xFFFFFFFF,
)
/**
 * Private and used only by tooling to display the screen.
 */
@Composable
private fun ScreenPreview() {
    // The theme wrapper supplies the app's Material values, so the Scaffold and Card render as
    // they would in the app.
    LaxusMaterialTheme {
        // The no-op callback means neither the button nor the back handler has any visible effect
        // in the preview.
        PermitNotificationScreen(onEvent = {})
    }
}
