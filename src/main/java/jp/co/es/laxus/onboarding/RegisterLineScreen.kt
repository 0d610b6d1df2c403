/*
 * Builds the screen where a user who signed in with LINE confirms their LINE profile and enters an
 * email address to register. RegisterLineScreen reads two state flows from LoginViewModel: the
 * loading flag comes from uiState, while the screen content comes from socialUiState.
 * RegisterLineScreenInternal keeps its own saveable copy of that state and updates it as the email
 * field changes. It reports back-navigation, terms links and the final sign-up through the single
 * onNavigationEvent callback.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor

private const val TAG = "RegistLineScreen"

/**
 * Shows the profile picture from pictureUrl as a 115dp circle with a gray background, which
 * remains visible while the image loads or if none is found. The name is centred below the
 * picture.
 */
@Composable
fun LineUserInfo(uiState: InputState) {
    // An empty name falls back to a string resource, so the caption is never blank.
    val displayName = uiState.displayName.ifEmpty {
        stringResource(id = R.string.fragment_regist_line_1)
    }

    val pictureUrl = uiState.pictureUrl
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = rememberAsyncImagePainter(model = pictureUrl),
            contentDescription = null,
            modifier = Modifier
                .size(115.dp)
                .clip(CircleShape)
                .background(
                    color = Color(0xFFD8D8D8),
                    shape = CircleShape,
                )
                .align(Alignment.CenterHorizontally),
            alignment = Alignment.Center,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = displayName,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.caption.copy(
                color = UIColor.laxusGrayScale5,
                fontSize = 19.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun RegisterLineScreen(viewModel: LoginViewModel, onNavigationEvent: (SignInEvent) -> Unit) {
    // Both flows are collected, so a new value on either one recomposes the screen. Only the
    // loading flag is read from uiState.
    val state by viewModel.uiState.collectAsState()
    val socialState by viewModel.socialUiState.collectAsState()

    LoadingContent(
        isLoading = state.isLoading,
        content = {
            RegisterLineScreenInternal(socialState, onNavigationEvent)
        }
    )
}

/**
 * Default arguments let the preview call this with an empty state and a navigation callback that
 * does nothing.
 */
@Composable
fun RegisterLineScreenInternal(
    state: InputState = InputState(),
    onNavigationEvent: (SignInEvent) -> Unit = {}
) {
    // The state is copied once when the composable first enters composition, and it is kept across
    // configuration changes. Later values of state do not replace the edited copy, so InputState
    // must be storable by rememberSaveable.
    var uiState by rememberSaveable { mutableStateOf(state) }
    val keyboardController = LocalSoftwareKeyboardController.current

    KarteViewEvent(
        name = "register_by_line",
        title = "LINE\u767b\u9332"
    )
    // Layout UI
    val backgroundColor = UIColor.white
    Scaffold(
        topBar = {
            CustomApplicationBar(
                param = ApplicationBarParam(
                    stringResource(R.string.register_email_title),
                    false,
                    true,
                )
            ) {
                // Navigation events from the app bar are wrapped and forwarded to the caller
                // unchanged.
                onNavigationEvent(SignInEvent.Navigation(it))
            }
        },
        backgroundColor = backgroundColor,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                // This uses the incoming state rather than uiState, so the profile follows the
                // view model while email edits stay local.
                LineUserInfo(state)
                Spacer(modifier = Modifier.height((40.dp)))
                // Each edit replaces uiState with the new InputState from the field. Pressing Done
                // only hides the keyboard; it does not submit.
                EmailAddress(
                    state = uiState,
                    onStateChange = { uiState = it },
                    imeAction = ImeAction.Done,
                    onImeAction = { keyboardController?.hide() },
                )
                Spacer(modifier = Modifier.height(8.dp))
                TermsAndPrivacyPolicy(
                    onNavigate = {
                        onNavigationEvent(SignInEvent.Navigation(it))
                    }
                )
                // The sign-up button box is drawn on top of this scrolling column at the bottom.
                // This trailing space lets the last content scroll clear of it.
                Spacer(modifier = Modifier.height(76.dp))
            }
            Box(
                modifier = Modifier
                    .background(UIColor.buttonBackgroundWhite)
                    .padding(16.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // The button is enabled only when the email is non-empty and isValidEmail passes.
                // An empty or malformed address leaves it disabled.
                LaxusGoldButton(
                    text = stringResource(R.string.new_email_btn_regist_now),
                    enabled = uiState.email.isNotEmpty() && uiState.isValidEmail(),
                ) {
                    // The keyboard is hidden before navigating. SignUp carries the locally edited
                    // uiState, which includes the typed email, rather than the state passed in.
                    keyboardController?.hide()
                    onNavigationEvent(SignInEvent.SignUp(uiState))
                }
            }
        }
    }
}

@Preview(name = "RegistLine Preview", heightDp = 720, widthDp = 360)
@PreviewFontScale
@PreviewScreenSizes
@Composable
private fun RegisterLineScreenPreview() {
    LaxusMaterialTheme {
        // The preview uses default arguments inside the app theme, so it shows the fallback name
        // and a blank picture.
        RegisterLineScreenInternal()
    }
}
