/*
 * Builds the e-mail login screen as Compose UI: an e-mail and password form plus a password reset
 * link, with a panel pinned to the bottom holding the login button, the SNS provider buttons and a
 * link to sign up. LoginEmailForcedPatternScreen collects the ViewModel's uiState and passes it to
 * the internal screen. The internal screen keeps the form input in one InputState, and each field
 * callback replaces it. Every user action goes out through the single onNavigationEvent callback,
 * as SignInEvent.SignIn or as SignInEvent.Navigation with a NavigationType. The SNS row and the
 * sign-up link are driven by an Int keyboard state and are shown only while its value is 0.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.dpToSp
import jp.co.es.laxus.compose.keyboardAsState
import jp.co.es.laxus.models.entity.OAuthProvider

@Preview(backgroundColor = 0xFFFFFFFF, name = "ButtonChangeRegist Preview", widthDp = 360)
/**
 * 新規会員登録ボタンコンテンツプレビュー
 *
 */
@Composable
private fun ButtonChangeRegistPreView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ButtonChangeRegist { }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, name = "ButtonSnsContent Preview", widthDp = 360)
/**
 * ログインページボタンコンテンツプレビュー
 *
 */
@Composable
private fun ButtonSnsContentPreView() {
    // The state holds 1, so this preview renders the non-zero keyboard case.
    val keyboardState = remember { mutableStateOf(1) }
    LaxusMaterialTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ButtonSnsContent(keyboardState)
        }
    }
}

/**
 * ログインダイアログプレビュー
 *
 */
@Preview(backgroundColor = 0xFFFFFFFF, name = "LoginConfirmAlertDialog Preview", widthDp = 360)
@Composable
private fun LoginConfirmAlertDialogPreview() {
    LaxusMaterialTheme {
        LoginConfirmAlertDialog(
            true,
            "メッセージ",
        )
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, name = "LoginEmailFooter Preview", widthDp = 360)
/**
 * ログインページフッターコンテンツプレビュー
 *
 */
@Composable
private fun LoginEmailFooterPreview() {
    // Holding 1 makes the footer take its else branch, so the preview shows the 16dp spacer
    // instead of the sign-up link.
    val keyboardState = remember { mutableStateOf(1) }
    LaxusMaterialTheme {
        LoginEmailFooter(keyboardState) { }
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, heightDp = 720, name = "LoginEmailForcedPattern Preview", widthDp = 360)
/**
 * ログインページプレビュー
 *
 */
@Composable
private fun LoginEmailForcedPatternPreview() {
    LaxusMaterialTheme {
        // Called with its default MemberUiState and a no-op callback, so the preview needs no
        // ViewModel.
        LoginEmailForcedPatternScreenInternal()
    }
}

/**
 * ログインページ
 *
 * @param viewModel ViewModel
 * @param onNavigationEvent 遷移イベント
 */
@Composable
fun LoginEmailForcedPatternScreen(
    viewModel: LoginViewModel,
    onNavigationEvent: (SignInEvent) -> Unit
) {
    // uiState is collected as Compose State, so each new value recomposes LoadingContent and the
    // screen below it.
    val uiState by viewModel.uiState.collectAsState()
    LoadingContent(
        isLoading = uiState.isLoading
    ) {
        // Only the collected state and the callback are passed on; isLoading is read here and goes
        // to LoadingContent.
        LoginEmailForcedPatternScreenInternal(
            state = uiState,
            onNavigationEvent = onNavigationEvent
        )
    }
}

/**
 * ①メールアドレスとパスワードを入力する、②SNSログインする（SNSアカウントを選択する）、③新規会員登録する（メールアドレスを登録する）
 *
 * @param state MemberUiState
 * @param onNavigationEvent 遷移先イベント
 */
@Composable
internal fun LoginEmailForcedPatternScreenInternal(
    state: MemberUiState = MemberUiState(),
    onNavigationEvent: (SignInEvent) -> Unit = { }
) {
    // --- Local variable ---
    var inputState by rememberSaveable { mutableStateOf(InputState()) }
    // Both the SNS row and the footer read this State, so one keyboard change updates both
    // together.
    val keyboardState = keyboardAsState()
    KarteViewEvent("login", "ログイン")

    // --- Content ---
    Scaffold(
        topBar = {
            CustomApplicationBar(
                param = ApplicationBarParam(
                    title = stringResource(id = R.string.email_log_in),
                    useSkip = false,
                    useBack = true,
                )
            ) { onNavigationEvent(SignInEvent.Navigation(it)) }
        },
        backgroundColor = UIColor.white,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box draws this scrolling form first and then the bottom-aligned button panel on
            // top of it, so the panel covers the lower part of the form.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The controller is nullable when no soft keyboard controller is available, which
                // is why each use goes through ?.hide().
                val keyboardController = LocalSoftwareKeyboardController.current
                Spacer(Modifier.height(24.dp))
                // inputState is held with rememberSaveable, so the typed values survive recreation
                // only if InputState can be stored in a Bundle. Each callback swaps in a new
                // InputState, which recomposes the login button and re-checks its enabled state.
                EmailAddress(
                    inputState,
                    { inputState = it }
                )
                Spacer(Modifier.height(16.dp))
                // Pressing the IME action on the password field only hides the keyboard; it does
                // not submit the form.
                EmailPassword(
                    inputState,
                    {
                        inputState = it
                    },
                    onImeAction = { keyboardController?.hide() }
                )
                Spacer(Modifier.height(8.dp))
                // The NavigationType chosen by the link is wrapped in SignInEvent.Navigation, the
                // same as the app bar's back action.
                ReIssuePasswordGuide { onNavigationEvent(SignInEvent.Navigation(it)) }
                // The tall trailing spacer makes the column longer than its visible content, so
                // the form can be scrolled up above the overlaid bottom panel.
                Spacer(Modifier.height(192.dp))
            }
            // The background fills the panel so the form scrolling underneath does not show
            // through it; align(BottomCenter) pins the panel to the bottom of the Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(UIColor.buttonBackgroundWhite)
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(16.dp))
                // Gets the current inputState on every recomposition, so the button's enabled flag
                // always matches the latest input.
                ButtonLoginContent(inputState, onNavigationEvent)
                Spacer(Modifier.height(8.dp))
                ButtonSnsContent(keyboardState,onNavigationEvent)
                Spacer(Modifier.height(8.dp))
                LoginEmailFooter(keyboardState,onNavigationEvent)
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * パスワード再設定文面
 *
 */
@Composable
private fun ReIssuePasswordGuide(onNavigate: (NavigationType) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The guide text is built as one string: plain text first, then a gold span tagged
        // "reset_password" that acts as the link.
        val annotatedString = buildAnnotatedString {
            append(stringResource(R.string.login_email_foreget_password_forced_pattern_guide))
            // The annotation covers only the text appended before pop(), so just the gold span is
            // tappable. For example, if the guide is 20 characters and the link is 6, only offsets
            // 20 to 25 match.
            pushStringAnnotation(
                tag = "reset_password",
                annotation = "reset_password"
            )
            withStyle(
                style = SpanStyle(
                    color = UIColor.laxusGold,
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(stringResource(R.string.login_email_foreget_password_forced_pattern))
            }
            pop()
        }

        ClickableText(
            annotatedString,
            style = MaterialTheme.typography.caption.copy(
                color = UIColor.laxusGrayScale5,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.sp
            ),
            onClick = { offset ->
                annotatedString.getStringAnnotations(
                    tag = "reset_password",
                    start = offset,
                    end = offset
                ).firstOrNull()?.let {
                    // Fires only when the tapped character offset lies inside the annotated span;
                    // taps on the plain guide text find no annotation and do nothing.
                    onNavigate(NavigationType.RESET_PASSWORD)
                }
            }
        )
    }
}

/**
 * ログインページフッター（キーボード非表示時のみ新規会員登録ボタンを表示）
 *
 * @param keyboardState キーボード状態
 * @param onNavigationEvent 遷移イベント
 */
@Composable
fun LoginEmailFooter(
    keyboardState: State<Int>,
    onNavigationEvent: (SignInEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A value of 0 shows the sign-up link; any other value shows a 16dp spacer instead of it.
        if (keyboardState.value == 0) {
            ButtonChangeRegist { type ->
                onNavigationEvent(SignInEvent.Navigation(type))
            }
        } else {
            Spacer(Modifier.height(16.dp))
        }
        Spacer(Modifier.height(12.dp))
    }
}

/**
 * ログインボタンコンテンツ
 *
 * @param inputState 入力状態
 * @param onNavigationEvent 遷移イベント
 */
@Composable
private fun ButtonLoginContent(
    inputState: InputState,
    onNavigationEvent: (SignInEvent) -> Unit = { }
) {
    var showDialog by remember { mutableStateOf(false) }
    // All four checks must hold. An empty email disables the button no matter what the other
    // checks return, and the same goes for an empty password.
    val isEnabled = inputState.email.isNotEmpty() && inputState.isValidEmail() &&
        inputState.password.isNotEmpty() && inputState.isValidPassword()
    val keyboardController = LocalSoftwareKeyboardController.current
    LaxusGoldButton(
        stringResource(R.string.new_email_btn_login),
        isEnabled,
        Modifier.fillMaxWidth()
    ) {
        // The keyboard is hidden before the sign-in event is sent.
        keyboardController?.hide()
        // Sends the InputState held at the moment of the click; the screen's later edits replace
        // inputState rather than change this value.
        onNavigationEvent(SignInEvent.SignIn(inputState))
    }
    // The dialog is shown only while showDialog is true, and pressing OK sets it back to false.
    LoginConfirmAlertDialog(
        showDialog,
        stringResource(R.string.error_invalid_email)
    ) {
        showDialog = false
    }
}

/**
 * ログイン確認ダイアログ
 *
 * @param isShow 表示有無
 * @param message メッセージ
 * @param onDismiss ボタン押下時イベント
 */
@Composable
internal fun LoginConfirmAlertDialog(
    isShow: Boolean,
    message: String,
    onDismiss: () -> Unit = { }
) {
    // When isShow is false nothing is emitted, so the caller alone decides whether the dialog
    // exists.
    if (isShow) {
        // onDismissRequest is empty, so tapping outside the dialog or pressing back leaves it
        // open; only the OK button calls onDismiss.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = {
                TextButton(onClick = onDismiss) {
                    Text("OK")
                }
            },
            text = {
                Text(
                    message,
                    style = TextStyle(
                        color = UIColor.laxusGrayScale5,
                        fontSize = 16.sp
                    )
                )
            },
            backgroundColor = Color.White
        )
    }
}

/**
 * SNSログインボタンコンテンツ（キーボード非表示時のみ表示）
 *
 * @param keyboardState キーボード状態
 * @param onNavigationEvent 遷移イベント
 */
@Composable
private fun ButtonSnsContent(
    keyboardState: State<Int>,
    onNavigationEvent: (SignInEvent) -> Unit = { }
) {
    // The same 0 check as the footer, so the whole provider row disappears while the keyboard
    // state is non-zero, leaving only the login button in the panel.
    if (keyboardState.value == 0) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each item gets weight(1f), so the five buttons share the row width equally after the
            // 8dp gaps are taken out.
            ButtonSnsItem(OAuthProvider.FACEBOOK, onNavigationEvent, Modifier.weight(1f))
            ButtonSnsItem(OAuthProvider.TWITTER, onNavigationEvent, Modifier.weight(1f))
            ButtonSnsItem(OAuthProvider.LINE, onNavigationEvent, Modifier.weight(1f))
            ButtonSnsItem(OAuthProvider.YAHOO_JP, onNavigationEvent, Modifier.weight(1f))
            ButtonSnsItem(OAuthProvider.GOOGLE, onNavigationEvent, Modifier.weight(1f))
        }
    }
}

/**
 * SNSログインボタン
 *
 * @param provider SNSプロバイダ
 * @param onNavigationEvent 遷移イベント
 * @param modifier Modifier
 */
@Composable
private fun ButtonSnsItem(
    provider: OAuthProvider,
    onNavigationEvent: (SignInEvent) -> Unit = { },
    modifier: Modifier = Modifier
) {
    val backgroundColor = UIColor.white
    // Each of the five providers in the row has its own icon; any other provider falls back to
    // R.drawable.small_laxus.
    val iconRes = when (provider) {
        OAuthProvider.FACEBOOK -> R.drawable.ic_signin_fb
        OAuthProvider.TWITTER -> R.drawable.ic_signin_x
        OAuthProvider.LINE -> R.drawable.ic_signin_line
        OAuthProvider.YAHOO_JP -> R.drawable.ic_signin_yahoo
        OAuthProvider.GOOGLE -> R.drawable.ic_signin_google
        else -> R.drawable.small_laxus
    }
    // Mirrors the icon mapping. A provider not listed here would send NavigationType.BACK, so a
    // new provider needs a branch in both when blocks.
    val navigationType = when (provider) {
        OAuthProvider.FACEBOOK -> NavigationType.BUTTON_SNS_FACEBOOK
        OAuthProvider.TWITTER -> NavigationType.BUTTON_SNS_TWITTER
        OAuthProvider.LINE -> NavigationType.BUTTON_SNS_LINE
        OAuthProvider.YAHOO_JP -> NavigationType.BUTTON_SNS_YAHOO
        OAuthProvider.GOOGLE -> NavigationType.BUTTON_SNS_GOOGLE
        else -> NavigationType.BACK
    }
    // clickable comes before height and border, so the whole 48dp bordered card is the tap target,
    // and it uses the weighted width passed in.
    val itemModifier = modifier
        .clickable { onNavigationEvent(SignInEvent.Navigation(navigationType)) }
        .height(48.dp)
        .border(1.dp, UIColor.lightGray, RoundedCornerShape(5.dp))
    Card(
        modifier = itemModifier,
        shape = RoundedCornerShape(5.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        // The icon is fixed at 48dp square inside a card that is also 48dp tall. It has no content
        // description, so screen readers get no label for the button.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            alignment = Alignment.Center
        )
    }
}

/**
 * 新規会員登録への切り替えボタン
 *
 * @param onNavigate 遷移イベント
 */
@Composable
private fun ButtonChangeRegist(onNavigate: (NavigationType) -> Unit = { }) {
    // heightIn(min = 48.dp) keeps the link at least 48dp tall, and the Row is centred inside it
    // both ways.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(UIColor.white),
        contentAlignment = Alignment.Center
    ) {
        Row {
            Text(
                text = stringResource(R.string.login_page_forced_pattern_info_1),
                modifier = Modifier.wrapContentSize(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = UIColor.laxusBlack,
                    fontSize = 16.dpToSp,
                    fontWeight = FontWeight.Normal
                )
            )
            // Only this second text is clickable and sends NavigationType.SIGN_UP; the first text
            // is plain. It is limited to one line with an ellipsis if the row runs out of width.
            Text(
                text = stringResource(R.string.login_page_forced_pattern_info_2),
                modifier = Modifier
                    .clickable { onNavigate(NavigationType.SIGN_UP) }
                    .wrapContentSize(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = UIColor.laxusGold,
                    fontSize = 16.dpToSp
                )
            )
        }
    }
}
