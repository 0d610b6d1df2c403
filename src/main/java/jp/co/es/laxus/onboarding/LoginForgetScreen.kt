/*
 * Two Compose screens for resetting a password: one collects a registered email address and asks
 * for a reset, and the other confirms that the mail was sent. Neither screen starts a request or
 * navigates by itself. Each reports user actions only through its onNavigationEvent callback as
 * SignInEvent values, and the caller acts on them. The input screen keeps an InputState in
 * saveable state, hands it to EmailAddress for editing, and uses it to decide whether the reset
 * button is enabled. Each screen has a preview that wraps it in LaxusMaterialTheme with an empty
 * callback.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusGoldButton

@Composable
@Preview(
    name = "LoginForget Preview",
    widthDp = 360,
    heightDp = 720,
    backgroundColor = 0xffffffff,
)
/**
 * The empty lambda makes button and app bar presses do nothing in the preview.
 */
private fun LoginForgetPreview() {
    LaxusMaterialTheme {
        LoginForgetScreen { }
    }
}

@Composable
fun LoginForgetScreen(
    onNavigationEvent: (SignInEvent) -> Unit,
) {
    // rememberSaveable keeps the typed address across configuration changes such as rotation.
    // InputState must therefore be storable in saved instance state, or saving fails at runtime.
    val state = rememberSaveable { mutableStateOf(InputState()) }
    KarteViewEvent("forget_password", "パスワード再発行")
    Scaffold(topBar = {
        CustomApplicationBar(
            ApplicationBarParam(
                title = stringResource(id = R.string.email_forgot_your_pwd),
                useSkip = false,
                useBack = true
            )
        ) {
            // The app bar's navigation type is passed through unchanged here, whereas the
            // sent-mail screen always reports BACK.
            onNavigationEvent(SignInEvent.Navigation(it))
        }
    },
        backgroundColor = UIColor.white,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
            ) {
                // weight(1f) gives this box all the height left after the button, so the button
                // stays at the bottom and only the form above it scrolls.
                Box(
                    contentAlignment = Alignment.TopStart, modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // Scrolling sits inside the weighted box, so long text or a large font scale
                    // cannot push the reset button off screen.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // The border is drawn with the same 5dp shape used to clip, and the
                        // padding after the clip keeps the text off the border line.
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = UIColor.laxusGold,
                                    shape = RoundedCornerShape(5.dp)
                                )
                                .clip(RoundedCornerShape(5.dp))
                                .padding(8.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.email_reset_pwd_mail),
                                style = MaterialTheme.typography.body1,
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // The controller is nullable, for example when no software keyboard is
                        // available, so the IME action below uses a safe call.
                        val keyboardController = LocalSoftwareKeyboardController.current
                        // The state is hoisted: EmailAddress gets the current InputState and hands
                        // back a replacement through onStateChange. Done only hides the keyboard
                        // and never submits the form.
                        EmailAddress(
                            state = state.value,
                            onStateChange = { state.value = it },
                            label = stringResource(R.string.email_registered_mail),
                            imeAction = ImeAction.Done,
                            onImeAction = { keyboardController?.hide() },
                        )
                    }
                }
                // The button needs a non-empty address that also passes isValidEmail, so an empty
                // field stays disabled whatever isValidEmail returns for it. A click sends the
                // current InputState inside ForgetPassword.
                LaxusGoldButton(
                    text = stringResource(R.string.email_do_reset_pwd),
                    enabled = state.value.email.isNotEmpty() && state.value.isValidEmail(),
                    modifier = Modifier.padding(16.dp),
                ) { onNavigationEvent(SignInEvent.ForgetPassword(state.value)) }
            }
        })
}

@Composable
@Preview(
    name = "LoginForgetSentEmail Preview",
    widthDp = 360,
    heightDp = 720,
    backgroundColor = 0xffffffff,
)
@PreviewFontScale
private fun LoginForgetSentEmailPreview() {
    LaxusMaterialTheme {
        // The sample address only fills the formatted message in the preview.
        LoginForgetSentEmailScreen(email = "test@example.com") { }
    }
}

/**
 * The screen holds no state of its own and uses the email only for display.
 */
@Composable
fun LoginForgetSentEmailScreen(
    email: String,
    onNavigationEvent: (SignInEvent) -> Unit,
) {
    Scaffold(topBar = {
        CustomApplicationBar(
            ApplicationBarParam(
                title = stringResource(id = R.string.email_forgot_your_pwd),
                useSkip = false,
                useBack = true
            )
        ) {
            // The back action is fixed to BACK, whatever the app bar passes to this lambda.
            onNavigationEvent(SignInEvent.Navigation(NavigationType.BACK))
        }
    },
        backgroundColor = UIColor.white,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(it)
            ) {
                // Unlike the input screen, padding(it) comes after verticalScroll here, so the top
                // bar inset is part of the scrolled content.
                Spacer(modifier = Modifier.height(60.dp))
                Text(
                    text = stringResource(R.string.email_icon),
                    style = MaterialTheme.typography.body1.copy(fontSize = 64.sp),
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The email is passed as a format argument, so this string resource must contain a
                // placeholder for it to appear.
                Text(
                    text = stringResource(R.string.email_mail_was_send, email),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1.copy(fontSize = 19.sp,
                        lineHeight = 29.sp),
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(text =
                stringResource(R.string.email_click_mail),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption.copy(fontSize = 14.sp,
                        lineHeight = 21.sp),
                )
            }
        })
}
