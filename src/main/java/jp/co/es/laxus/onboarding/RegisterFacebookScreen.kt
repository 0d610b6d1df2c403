/*
 * Renders a registration form that asks for a display name and an email address, then hands what
 * was entered to the caller as a sign-up event. The public composable reads two flows from the
 * view model. The loading flag from uiState wraps the content, and socialUiState seeds the form.
 * The internal composable keeps its own saveable copy of that seed, so it, not the view model,
 * holds the user's edits. App bar navigation, terms links and the final submit all leave through
 * onNavigationEvent.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.keyboardAsState

private const val TAG = "RegistFacebookScreen"

@Composable
fun RegisterFacebookScreen(
    viewModel: LoginViewModel,
    onNavigationEvent: (SignInEvent) -> Unit,
) {
    val inputState = viewModel.uiState.collectAsState()
    val memberState = viewModel.socialUiState.collectAsState()
    // Only the loading flag comes from uiState. The form itself is seeded from socialUiState.
    LoadingContent(isLoading = inputState.value.isLoading) {
        RegisterFacebookScreenInternal(memberState.value, onNavigationEvent)
    }
}

@Composable
internal fun RegisterFacebookScreenInternal(
    state: InputState = InputState(),
    onNavigationEvent: (SignInEvent) -> Unit = {}
) {
    // rememberSaveable has no keys here, so state is used only as the initial value. Later
    // emissions of socialUiState will not overwrite what the user typed, and restoring after a
    // configuration change needs InputState to be storable in a Bundle.
    val inputState = rememberSaveable {
        mutableStateOf(state)
    }
    val title = stringResource(id = R.string.register_email_title)
    val keyboardState by keyboardAsState() // Returns a State<Int>
    KarteViewEvent("register_by_facebook", "Facebook\u767b\u9332")
    Scaffold(
        topBar = {
            CustomApplicationBar(
                param = ApplicationBarParam(
                    title = title,
                    useSkip = false,
                    useBack = true
                )
            ) {
                onNavigationEvent(SignInEvent.Navigation(it))
            }
        },
        backgroundColor = UIColor.white
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val keyboardController = LocalSoftwareKeyboardController.current
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                // Each field gets the whole InputState and returns an updated copy, which replaces
                // the local state and triggers recomposition.
                SnsName(
                    state = inputState.value,
                    onStateChange = {
                        inputState.value = it
                    }
                )
                Spacer(modifier = Modifier.height(16.dp))
                EmailAddress(
                    state = inputState.value,
                    onStateChange = { inputState.value = it },
                    imeAction = ImeAction.Done,
                    onImeAction = {
                        keyboardController?.hide()
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
                TermsAndPrivacyPolicy(
                    visible = keyboardState == 0,
                ) {
                    onNavigationEvent(SignInEvent.Navigation(it))
                }
                // The 76dp spacer lets the last content scroll clear of the button box that is
                // overlaid at the bottom of the outer Box.
                Spacer(modifier = Modifier.height(76.dp))
            }

            // This is re-evaluated on every recomposition from the local state. For example, a
            // name of "a" with an empty email gives false, which disables the button.
            val isRegisterButtonEnable = with(inputState.value) {
                displayName.isNotEmpty() && email.isNotEmpty() && isValidEmail()
            }
            Box(
                modifier = Modifier
                    .background(UIColor.buttonBackgroundWhite)
                    .padding(16.dp)
                    .align(Alignment.BottomCenter)
            ) {
                LaxusGoldButton(
                    text = stringResource(id = R.string.new_email_btn_regist_now),
                    enabled = isRegisterButtonEnable,
                    onClick = {
                        keyboardController?.hide()
                        onNavigationEvent(SignInEvent.SignUp(state = inputState.value))
                    },
                )
            }
        }
    }
}

@Preview(
    widthDp = 360,
    heightDp = 720,
    name = "RegistFacebook Preview"
)
@Composable
private fun RegisterFacebookScreenPreview() {
    LaxusMaterialTheme {
        // The preview uses a default InputState and a no-op event handler.
        RegisterFacebookScreenInternal()
    }
}
