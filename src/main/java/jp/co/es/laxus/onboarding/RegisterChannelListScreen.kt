/*
 * Builds the email registration screen in Jetpack Compose. RegisterChannelListScreen collects the
 * view model's uiState and wraps RegisterChannelListScreenInner in a loading container. The inner
 * screen keeps one InputState in saveable state and passes it to the email, verification and
 * password fields, which replace it through their callbacks. A footer pinned to the bottom reads
 * that same InputState to enable the sign-up button, and every action leaves as a SignInEvent
 * through onNavigationEvent. A keyboard state integer, read by both the body and the footer,
 * decides whether the terms, the alert and the login row are shown; they appear only while it is
 * 0.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.dpToSp
import jp.co.es.laxus.compose.keyboardAsState
import jp.co.es.laxus.R

/**
 * Shows a one-line prompt and a gold link that reports NavigationType.SIGN_IN; when showSkip is
 * true, a trailing label reports NavigationType.SKIP through the same onClick callback.
 */
@Composable
fun ButtonChangeLogin(
    onClick: (NavigationType) -> Unit = {},
    modifier: Modifier = Modifier,
    showSkip: Boolean
) {
    // heightIn keeps the row at least 48 dp tall however short the texts are, and centres the row
    // inside that height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(color = UIColor.white),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.register_email_page_forced_pattern_info_6),
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = UIColor.laxusBlack,
                    fontSize = 16.dpToSp,
                    fontWeight = FontWeight.Normal
                )
            )
            // Only this second text is clickable, so tapping the prompt does nothing; with
            // maxLines 1 and Ellipsis the link is cut short if the row runs out of width.
            Text(
                text = stringResource(R.string.new_email_btn_login),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 4.dp)
                    .clickable {
                        onClick.invoke(NavigationType.SIGN_IN)
                    },
                style = MaterialTheme.typography.subtitle1.copy(
                    color = UIColor.laxusGold,
                    fontSize = 16.dpToSp,
                    fontWeight = FontWeight.Normal
                )
            )
            // The footer in this file passes false, so the skip label does not appear on this
            // screen.
            if (showSkip) {
                // clickable comes before padding in the chain, so the 20 dp start gap is part of
                // the tap area.
                Box(
                    modifier = Modifier
                        .clickable {
                            onClick.invoke(NavigationType.SKIP)
                        }
                        .wrapContentWidth()
                        .padding(start = 20.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = stringResource(R.string.register_email_skip_v2),
                        style = MaterialTheme.typography.subtitle1.copy(
                            color = UIColor.lightGray,
                            fontWeight = FontWeight.Normal
                        )
                    )
                }
            }
        }
    }
}

/**
 * Lays out the sign-up button above either the login row or a spacer; the button's enabled state
 * comes from the InputState it is given.
 */
@Composable
fun RegisterChannelFooter(
    state: InputState,
    keyboardState: State<Int>,
    onNavigationEvent: (SignInEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = UIColor.buttonBackgroundWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every check must pass to enable the button. For example, a valid email with a different
        // verification copy makes isMatchEmail false, so the button stays disabled. Because &&
        // short-circuits, an empty field fails before its validator runs.
        val enabled = state.email.isNotEmpty() &&
            state.isValidEmail() &&
            state.emailVerify.isNotEmpty() &&
            state.isMatchEmail() &&
            state.password.isNotEmpty() &&
            state.isValidPassword()
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        LaxusGoldButton(
            text = stringResource(id = R.string.new_email_btn_regist_now),
            enabled = enabled,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
        ) {
            // The keyboard is hidden before SignUp is sent, and the event carries the InputState
            // as it stands at the tap.
            softwareKeyboardController?.hide()
            onNavigationEvent(SignInEvent.SignUp(state))
        }
        // The login row is shown only when the keyboard value is 0; otherwise a 16 dp spacer takes
        // its place.
        if (keyboardState.value == 0) {
            // button change to login
            ButtonChangeLogin(
                onClick = {
                    onNavigationEvent(SignInEvent.Navigation(it))
                },
                modifier = Modifier.padding(
                    top = 4.dp,
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
                showSkip = false
            )
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }

        // This 12 dp gap is added after both branches.
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Renders the inner screen at 411 by 914 dp with its default MemberUiState and a no-op navigation
 * callback.
 */
@Preview(
    name = "registerChannelList Preview",
    widthDp = 411,
    heightDp = 914
)
@Composable
private fun RegisterChannelListPreview() {
    LaxusMaterialTheme {
        RegisterChannelListScreenInner()
    }
}

@Composable
fun RegisterChannelListScreen(
    viewModel: LoginViewModel,
    onNavigationEvent: (SignInEvent) -> Unit
) {
    // collectAsState recomposes this screen on each uiState emission; only isLoading is read here,
    // and the whole state goes to the inner screen.
    val uiState by viewModel.uiState.collectAsState()
    LoadingContent(
        isLoading = uiState.isLoading,
        content = {
            RegisterChannelListScreenInner(
                state = uiState,
                onNavigationEvent = onNavigationEvent
            )
        }
    )
}

/**
 * Both parameters have defaults, so the preview can call this with no arguments.
 */
@Composable
internal fun RegisterChannelListScreenInner(
    state: MemberUiState = MemberUiState(),
    onNavigationEvent: (SignInEvent) -> Unit = {}
) {
    // Each field callback replaces the whole InputState object, and the new value recomposes the
    // fields and the footer. rememberSaveable keeps it across recreation as long as InputState can
    // be saved.
    var inputState by rememberSaveable { mutableStateOf(value = InputState()) }
    val keyboardState = keyboardAsState()

    KarteViewEvent(
        name = "register_by_email",
        title = "メールアドレス登録"
    )
    // set background color
    val backgroundColor = UIColor.white
    // Presses in the top bar are forwarded unchanged as SignInEvent.Navigation.
    Scaffold(
        topBar = {
            CustomApplicationBar(
                param = ApplicationBarParam(
                    title = stringResource(id = R.string.register_email_title),
                    useSkip = false,
                    useBack = true
                ),
                onPressed = {
                    onNavigationEvent(SignInEvent.Navigation(it))
                }
            )
        },
        backgroundColor = backgroundColor,
        content = { padding ->
            Box(modifier = Modifier
                .padding(paddingValues = padding)
                .fillMaxSize()) {
                // The scrolling form and the footer are siblings in the Box, so the form runs
                // underneath the footer.
                Column(
                    modifier = Modifier
                        .verticalScroll(state = rememberScrollState())
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val softwareKeyboardController = LocalSoftwareKeyboardController.current
                    Spacer(modifier = Modifier.height(24.dp))
                    EmailAddress(
                        state = inputState,
                        onStateChange = {
                            inputState = it
                        }
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    EmailVerify(
                        state = inputState,
                        onStateChange = {
                            inputState = it
                        }
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    EmailPassword(
                        state = inputState,
                        onStateChange = {
                            inputState = it
                        },
                        onImeAction = {
                            softwareKeyboardController?.hide()
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    // The terms and the alert share the footer's condition: both are visible only
                    // while the keyboard value is 0.
                    TermsAndPrivacyPolicy(
                        visible = keyboardState.value == 0,
                        onNavigate = {
                            onNavigationEvent(SignInEvent.Navigation(it))
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    AlertInfoContentV2(
                        visible = keyboardState.value == 0
                    )
                    // This 136 dp tail lets the last items scroll up past the footer that is drawn
                    // over the bottom of the form.
                    Spacer(modifier = Modifier.height(136.dp))
                }
                // This column comes later in the Box, so it is drawn on top of the form and stays
                // at the bottom centre while the form scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(color = UIColor.buttonBackgroundWhite)
                        .align(alignment = Alignment.BottomCenter)
                ) {
                    RegisterChannelFooter(
                        state = inputState,
                        keyboardState = keyboardState,
                        onNavigationEvent = onNavigationEvent
                    )
                }
            }
        }
    )
}
