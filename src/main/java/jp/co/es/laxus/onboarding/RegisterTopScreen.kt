/*
 * Builds the first screen of the registration flow. RegisterTopScreen reads three state flows from
 * LoginViewModel and the view model's onboarding and return-page fields. From these it chooses the
 * headline text and decides whether skip, back and the reserve description appear. It then hands
 * these plain values to RegisterTopScreenInner, which only draws them. Every control in the inner
 * screen reports the user's choice as a SignInEvent.Navigation through the single
 * onNavigationEvent callback. The previews call the inner composable directly, so they need no
 * view model.
 */
package jp.co.es.laxus.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusButtonWithIcon
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.notoSansJp
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.utils.DbgLog

/**
 * Shows a three-part sentence from string resources as one centred line, with only the middle part
 * coloured registDialogCyan. All three parts share the same 16sp size, weight and 24sp line
 * height, so they read as continuous text. Only RegisterTopScreenInner shows it, and only in the
 * register-to-reserve case.
 */
@Composable
fun RegisterTopDescription() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A Row never moves children onto a new line. If the three strings are wider than the
        // screen, each Text wraps inside the width left after the parts before it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.register_to_reserve_1),
                style = TextStyle.Default.copy(
                    color = UIColor.black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = notoSansJp,
                    lineHeight = 24.sp,
                ),
            )
            Text(
                text = stringResource(id = R.string.register_to_reserve_2),
                style = TextStyle.Default.copy(
                    color = UIColor.registDialogCyan,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = notoSansJp,
                    lineHeight = 24.sp,
                ),
            )
            Text(
                text = stringResource(id = R.string.register_to_reserve_3),
                style = TextStyle.Default.copy(
                    color = UIColor.black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = notoSansJp,
                    lineHeight = 24.sp,
                ),

                )
        }
    }
}

@Composable
fun RegisterTopScreen(
    viewModel: LoginViewModel,
    onNavigationEvent: (SignInEvent) -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val appSettingsUiState = viewModel.appSettingsUiState.collectAsState()
    val bulkFavoritesState = viewModel.bulkFavoritesState.collectAsState()
    // スキップ可否
    val useSkip = !appSettingsUiState.value.isRegisterRequired && !viewModel.onboardingDone
    DbgLog.d("RegisterTopScreen", "uiState = ${uiState.value}")
    // 表示文言
    var title =
        stringResource(id = R.string.registration_top_screen_text_1)
    // Set only by the reserve check below. It switches the inner layout to include
    // RegisterTopDescription.
    var isRegisterToReserve = false
    // お気に入り商品がある場合
    if (!appSettingsUiState.value.isSkipBrandSelect &&
        viewModel.favoriteProductIdsString.isNotEmpty()
    ) {
        // This title applies only when brand selection was not skipped and some favourite product
        // ids are stored. The check is `== true`, so a null isAvailableBagsIncluded falls to the
        // not-included text, the same as false.
        title = if (bulkFavoritesState.value.isAvailableBagsIncluded == true) {
            stringResource(id = R.string.registration_top_screen_text_available_bag_included)
        } else {
            stringResource(id = R.string.registration_top_screen_text_available_bag_not_included)
        }
    }
    // 登録後に予約ページへ戻る場合
    if (
        appSettingsUiState.value.isEnableReturnAfterRegister &&
        PageType.toType(viewModel.returnPageTypeAfterRegister) == PageType.RESERVE
    ) {
        // This check runs after the favourites check. When both conditions hold, the reserve title
        // overwrites the favourites title.
        title = stringResource(id = R.string.registration_top_screen_text_2)
        isRegisterToReserve = true
    }
    LoadingContent(isLoading = uiState.value.isLoading) {
        // useBack is passed as onboardingDone. So the app bar, the back arrow and system back
        // navigation only work for a user who has already finished onboarding.
        RegisterTopScreenInner(
            state = uiState.value,
            useSkip = useSkip,
            useBack = viewModel.onboardingDone,
            text = title,
            onNavigationEvent = onNavigationEvent,
            isRegisterToReserve = isRegisterToReserve
        )
    }
}

/**
 * Every parameter except text has a default, so the previews can draw the screen without a view
 * model. Note that useSkip and useBack default to true here, unlike their values when called from
 * RegisterTopScreen.
 */
@Composable
internal fun RegisterTopScreenInner(
    state: MemberUiState = MemberUiState(),
    useSkip: Boolean = true,
    useBack: Boolean = true,
    text: String,
    onNavigationEvent: (SignInEvent) -> Unit = {},
    isRegisterToReserve: Boolean = false,
) {
    DbgLog.d("RegisterTopScreenInner", "appSettings useSkip = $useSkip")
    DbgLog.d("RegisterTopScreenInner", "appSettings useBack = $useBack")
    // The handler is always enabled, so it always takes the system back press. When useBack is
    // false, pressing back does nothing. When useBack is true, it sends SKIP rather than popping
    // the screen.
    BackHandler(enabled = true) {
        if (useBack) {
            onNavigationEvent(
                SignInEvent.Navigation(NavigationType.SKIP),
            )
        }
    }
    KarteViewEvent(name = "register", title = "新規登録")
    Scaffold(
        topBar = {
            if (useBack) {
                // The bar forwards whatever NavigationType it emits unchanged, wrapped in
                // SignInEvent.Navigation.
                CustomApplicationBar(
                    param = ApplicationBarParam("", false, useBack),
                ) {
                    onNavigationEvent(SignInEvent.Navigation(it))
                }
            }
        },
        backgroundColor = UIColor.white,
    ) {
        // The Box stacks two layers: the scrolling column, then the login/skip panel aligned to
        // BottomCenter. The panel comes second, so it is drawn on top of the scrolling content.
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The larger 32dp top padding is used when no app bar is shown, so the headline
                // does not sit against the top edge.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = if (useBack) 8.dp else 32.dp)
                        .align(Alignment.CenterHorizontally),
                    style = TextStyle.Default.copy(
                        color = UIColor.black,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = notoSansJp,
                        textAlign = TextAlign.Center,
                    ),
                )
                // In the reserve case the gap is split into 4dp, the description and 25dp.
                // Otherwise a single 52dp gap separates the headline from the info content.
                if (isRegisterToReserve) {
                    Spacer(modifier = Modifier.height(4.dp))
                    RegisterTopDescription()
                    Spacer(modifier = Modifier.height(25.dp))
                } else {
                    Spacer(modifier = Modifier.height(52.dp))
                }
                AlertInfoContentV2()
                // The LINE button sends BUTTON_SNS_LINE. Its 72dp top padding separates the two
                // sign-up buttons from the info block above.
                LaxusButtonWithIcon(
                    text = stringResource(id = R.string.new_email_btn_regist_line),
                    onClick = {
                        onNavigationEvent(SignInEvent.Navigation(NavigationType.BUTTON_SNS_LINE))
                    },
                    modifier = Modifier
                        .padding(top = 72.dp)
                        .border(
                            width = 1.dp,
                            color = UIColor.laxusGrayScale2,
                            shape = RoundedCornerShape(24.dp),
                        ),
                    icon = {
                        Image(
                            modifier = Modifier.size(26.dp),
                            painter = painterResource(id = R.drawable.ic_line),
                            contentDescription = "",
                        )
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = UIColor.white,
                        contentColor = UIColor.line,
                    ),
                )
                // The email button sends SIGN_UP. Its border and 24dp corner radius match the LINE
                // button so the pair looks like one group.
                LaxusButtonWithIcon(
                    text = stringResource(id = R.string.new_email_btn_regist_email),
                    onClick = {
                        onNavigationEvent(SignInEvent.Navigation(NavigationType.SIGN_UP))
                    },
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .border(
                            width = 1.dp,
                            color = UIColor.laxusGrayScale2,
                            shape = RoundedCornerShape(24.dp),
                        ),
                    icon = {
                        Image(
                            modifier = Modifier.size(26.dp),
                            painter = painterResource(id = R.drawable.ic_mail),
                            contentDescription = "",
                        )
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = UIColor.white,
                        contentColor = UIColor.laxusGold,
                    ),
                )
                // 利用規約とプライバシーポリシー
                TermsAndPrivacyPolicy(Modifier.padding(top = 8.dp), true) { navigationType ->
                    onNavigationEvent(SignInEvent.Navigation(navigationType))
                }
                // This trailing space lets the last rows scroll up past the bottom panel, which
                // would otherwise cover them.
                Spacer(modifier = Modifier.height(80.dp))
            }
            // The solid buttonBackgroundWhite background hides any scrolled content passing behind
            // the panel. The panel's height follows ButtonChangeLogin plus 16dp top and 30dp
            // bottom padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(UIColor.buttonBackgroundWhite)
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // すでにアカウントをお持ちの方
                ButtonChangeLogin(
                    onClick = { onNavigationEvent(SignInEvent.Navigation(it)) },
                    modifier = Modifier.padding(top = 16.dp, bottom = 30.dp),
                    showSkip = useSkip,
                )
            }
        }
    }
}

/**
 * Shows the default layout: default state, skip and back both on, and the standard headline
 * without the description.
 */
@Preview(heightDp = 914, widthDp = 411)
@Composable
private fun RegisterTopScreenPreview() {
    LaxusMaterialTheme {
        RegisterTopScreenInner(
            text = stringResource(id = R.string.registration_top_screen_text_1),
        )
    }
}

/**
 * Shows the register-to-reserve layout, with the reserve headline and RegisterTopDescription under
 * it.
 */
@Preview(heightDp = 914, widthDp = 411)
@Composable
private fun RegisterTopScreenPreviewV2() {
    LaxusMaterialTheme {
        RegisterTopScreenInner(
            text = stringResource(id = R.string.registration_top_screen_text_2),
            isRegisterToReserve = true,
        )
    }
}
