/*
 * Builds the Compose pieces of an email entry form: two fading alert banners, input fields for a
 * display name, an email, a password and a repeated email, a consent sentence with two tappable
 * links, and a red error line. The fields keep no text of their own. Each one reads a single
 * property of the caller's InputState and reports every edit through onStateChange as a copy with
 * only that property replaced, so typing shows up only after the caller stores the new state and
 * passes it back. InputState's check methods drive both the error border and the TextFieldError
 * line under a field. All four fields take their colors from outlinedTextFieldColors.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.notoSansJp

/**
 * Renders AlertInfoContent at a 360dp phone width on an opaque white background inside the app
 * theme, so the banner can be checked without running the app.
 */
@Preview(
    name = "InfoContentJP Preview",
    widthDp = 360,
    backgroundColor = 0xffffffff
)
@Composable
private fun InfoContentJpPreview() {
    LaxusMaterialTheme {
        AlertInfoContent()
    }
}

/**
 * Shows a white banner with a gold outline that holds the login_alert_msg1 text. The modifier goes
 * to the inner Box rather than to AnimatedVisibility, so a caller's size or padding only applies
 * while the banner is shown. When visible turns false, the banner fades out and then leaves the
 * layout, so the content below it moves up.
 */
@Composable
fun AlertInfoContent(
    visible: Boolean = true,
    modifier: Modifier = Modifier
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The background and border use the same 5dp rounded shape, so the white fill stays inside
        // the rounded gold outline and does not show past its corners.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = UIColor.white,
                    shape = RoundedCornerShape(5.dp)
                )
                .border(
                    width = 1.dp,
                    color = UIColor.laxusGold,
                    shape = RoundedCornerShape(5.dp)
                )
        ) {
            // Contents
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                text = stringResource(id = R.string.login_alert_msg1),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Works like AlertInfoContent, but uses the alertInfoBackground fill, centers login_alert_msg2,
 * and sets an explicit 13sp semibold style. The centering comes from both contentAlignment on the
 * Box and TextAlign.Center on the full-width Text.
 */
@Composable
fun AlertInfoContentV2(
    visible: Boolean = true,
    modifier: Modifier = Modifier
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = UIColor.alertInfoBackground,
                    shape = RoundedCornerShape(5.dp)
                )
                .border(
                    width = 1.dp,
                    color = UIColor.laxusGold,
                    shape = RoundedCornerShape(5.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Contents
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp)
                    .padding(vertical = 8.dp),
                text = stringResource(id = R.string.login_alert_msg2),
                style = MaterialTheme.typography.body1.copy(
                    color = UIColor.alertInfoText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 20.sp,
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows a labelled single-line field bound to state.displayName. Each edit sends
 * state.copy(displayName = it), so all other InputState properties pass through unchanged. The
 * onImeAction callback is wired only to the keyboard's Done action. The focus handler is empty, so
 * focus changes leave the state alone.
 */
@Composable
fun SnsName(
    state: InputState,
    onStateChange: (InputState) -> Unit = {},
    label: String = stringResource(id = R.string.newacc_label_name),
    hint: String = stringResource(id = R.string.newacc_hint_name),
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},
    requestFocus: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.body1
        )
        // remember keeps the same FocusRequester across recompositions, so the requester attached
        // to the field below is the one that the focus effect calls.
        val focusRequester = remember { FocusRequester() }
        OutlinedTextField(
            value = state.displayName,
            onValueChange = { onStateChange(state.copy(displayName = it)) },
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .focusRequester(focusRequester = focusRequester)
                .onFocusChanged { },
            placeholder = {
                Text(
                    text = hint,
                    color = UIColor.coolGray40,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(onDone = { onImeAction() }),
            singleLine = true,
            shape = RoundedCornerShape(5.dp),
            colors = outlinedTextFieldColors()
        )

        // LaunchedEffect(Unit) runs after this composition is applied, when the focusRequester
        // modifier is already attached. It runs once for as long as requestFocus stays true. If
        // the flag goes false and then true again, the effect is launched again and asks for focus
        // again.
        if (requestFocus) {
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
        }
    }
}

/**
 * Previews an empty field, which shows the placeholder hint, above a field that already holds a
 * name. Both come from the same default InputState.
 */
@Preview(
    name = "SnsName Preview",
    widthDp = 360,
)
@Composable
private fun SnsNamePreView() {
    val inputState = InputState()
    LaxusMaterialTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            SnsName(state = inputState)

            SnsName(state = inputState.copy(displayName = "せなす じろう"))
        }
    }
}

/**
 * Shows the email field. Each keystroke sends a copy with a new email. A focus change sends a copy
 * with isEmailSaved updated. While state.isValidEmail() is false, the field draws its error border
 * and the error message appears below it.
 */
@Composable
fun EmailAddress(
    state: InputState,
    onStateChange: (InputState) -> Unit = {},
    label: String = stringResource(id = R.string.new_email_label_email_input),
    hint: String = stringResource(id = R.string.new_email_hint_email_input),
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},
    requestFocus: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.body1
        )
        // This FocusRequester is used only by the requestFocus effect further down.
        val focusRequester = remember { FocusRequester() }
        OutlinedTextField(
            value = state.email,
            onValueChange = { onStateChange(state.copy(email = it)) },
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .focusRequester(focusRequester = focusRequester)
                .onFocusChanged {
                    // Runs on focus changes, both gain and loss. It sends a copy of the state
                    // captured at the last composition with isEmailSaved set from whether the email
                    // is non-empty. An empty email gives false.
                    onStateChange(state.copy(isEmailSaved = state.email.isNotEmpty()))
                },
            placeholder = {
                Text(
                    text = hint,
                    color = UIColor.coolGray40,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            isError = !state.isValidEmail(),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(onDone = { onImeAction() }),
            singleLine = true,
            shape = RoundedCornerShape(5.dp),
            colors = outlinedTextFieldColors()
        )

        // This has the same one-time focus request as SnsName and runs after the requester is
        // attached.
        if (requestFocus) {
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
        }
    }
    // The error line sits outside the Column, so it is emitted into the caller's layout right
    // after the field's Column and not inside it. It shows whenever isValidEmail() returns false,
    // including at first display if that check fails on the initial value.
    if (!state.isValidEmail()) {
        TextFieldError(textError = stringResource(id = R.string.error_invalid_email))
    }
}

/**
 * Previews three email values: the default one, "aaa@example" with no dot after the @, and a
 * complete address. Any difference between them comes from isValidEmail.
 */
@Preview(
    name = "EmailAddress Preview",
    widthDp = 360,
)
@Composable
private fun EmailAddressPreView() {
    val inputState = InputState()
    LaxusMaterialTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            EmailAddress(state = inputState)

            EmailAddress(state = inputState.copy(
                email = "aaa@example",
            ))

            EmailAddress(state = inputState.copy(
                email = "aaa@example.com",
            ))
        }
    }
}

/**
 * Shows the password field with a show/hide toggle. Edits replace state.password, and focus
 * changes update isPasswordSaved. An invalid value only turns the border red, because this field
 * shows no TextFieldError line. It has no requestFocus parameter, and its minimum height is 44dp
 * instead of 48dp.
 */
@Composable
fun EmailPassword(
    state: InputState,
    onStateChange: (InputState) -> Unit = {},
    label: String = stringResource(id = R.string.new_email_label_password_input),
    hint: String = stringResource(id = R.string.new_email_hint_password_input),
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The requester is attached to the field, but nothing in this function asks it for focus.
        val focusRequester = remember { FocusRequester() }
        // password input state hide/show
        var passwordVisible by remember { mutableStateOf(false) }
        // passwordVisible is local UI state and is not part of InputState, so the caller never
        // sees it. It resets to hidden when this composable leaves composition.
        Text(
            text = label,
            style = MaterialTheme.typography.body1
        )
        OutlinedTextField(
            value = state.password,
            onValueChange = { onStateChange(state.copy(password = it)) },
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .heightIn(min = 44.dp)
                .focusRequester(focusRequester = focusRequester)
                .onFocusChanged {
                    // Same rule as the email field: isPasswordSaved becomes true only when the
                    // password captured at composition is non-empty.
                    onStateChange(state.copy(isPasswordSaved = state.password.isNotEmpty()))
                },
            placeholder = {
                Text(
                    text = hint,
                    color = UIColor.coolGray40,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            trailingIcon = {
                Box(
                    modifier = Modifier.padding(end = 16.dp),
                ) {
                    // When the text is shown, this icon sets passwordVisible to false, and the
                    // recomposition swaps in the hidden icon and the masking transformation. The
                    // else branch does the reverse.
                    if (passwordVisible) {
                        IconButton(onClick = { passwordVisible = false }, content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_pass_show),
                                contentDescription = "_iconShow",
                                modifier = Modifier
                                    .width(16.dp)
                                    .height(16.dp),
                                tint = LocalContentColor.current
                            )
                        })
                    } else {
                        IconButton(onClick = { passwordVisible = true }, content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_pass_hidden),
                                contentDescription = "_iconHidden",
                                modifier = Modifier
                                    .width(16.dp)
                                    .height(16.dp),
                                tint = LocalContentColor.current
                            )
                        })
                    }
                }
            },
            isError = !state.isValidPassword(),
            // password visible controler
            visualTransformation = if (passwordVisible) {
                // The transformation only changes how the text is drawn.
                // PasswordVisualTransformation shows a bullet for each character, while
                // state.password and onStateChange still carry the plain text.
                VisualTransformation.None
            } else {
                // hide show password string
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(onDone = { onImeAction() }),
            singleLine = true,
            shape = RoundedCornerShape(5.dp),
            colors = outlinedTextFieldColors()
        )
    }
}

/**
 * Previews the default password and passwords of 1, 7 and 8 characters, so the error border can be
 * compared across lengths as judged by isValidPassword.
 */
@Preview(
    name = "EmailPassword Preview",
    widthDp = 360,
)
@Composable
private fun EmailPasswordPreView() {
    val inputState = InputState()
    LaxusMaterialTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            EmailPassword(state = inputState)

            EmailPassword(state = inputState.copy(
                password = "1",
            ))

            EmailPassword(state = inputState.copy(
                password = "1234567",
            ))

            EmailPassword(state = inputState.copy(
                password = "12345678",
            ))
        }
    }
}

/**
 * Shows the repeat-email field bound to state.emailVerify. Its error border and the message below
 * both depend on state.isMatchEmail(), which can compare it with state.email. Focus changes leave
 * the state alone.
 */
@Composable
fun EmailVerify(
    state: InputState,
    onStateChange: (InputState) -> Unit = {},
    label: String = stringResource(id = R.string.new_email_label_email_input_again),
    hint: String = stringResource(id = R.string.new_email_hint_email_input_again),
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.body1
        )
        // This requester is attached to the field but is never asked for focus.
        val focusRequester = remember { FocusRequester() }
        OutlinedTextField(
            value = state.emailVerify,
            onValueChange = { onStateChange(state.copy(emailVerify = it)) },
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .focusRequester(focusRequester = focusRequester)
                .onFocusChanged { },
            placeholder = {
                Text(
                    text = hint,
                    color = UIColor.coolGray40,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            isError = !state.isMatchEmail(),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(onDone = { onImeAction() }),
            singleLine = true,
            shape = RoundedCornerShape(5.dp),
            colors = outlinedTextFieldColors()
        )
    }
    // Like the email field, this error line sits outside the Column, so it lands in the caller's
    // layout right below the field.
    if (!state.isMatchEmail()) {
        TextFieldError(textError = stringResource(id = R.string.error_email_not_match))
    }
}

/**
 * Previews the default state, a repeat that differs from a set email, and a repeat entered while
 * email keeps its default value.
 */
@Preview(
    name = "EmailVerify Preview",
    widthDp = 360,
)
@Composable
private fun EmailVerifyPreView() {
    val inputState = InputState()
    LaxusMaterialTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            EmailVerify(state = inputState)

            EmailVerify(state = inputState.copy(
                email = "bbb@example.com",
                emailVerify = "aaa@example.com",
            ))

            EmailVerify(state = inputState.copy(
                emailVerify = "aaa@example.com",
            ))
        }
    }
}

/**
 * Shows the consent sentence with two tappable spans. A tap calls onNavigate with CONFIRM_TERM or
 * CONFIRM_POLICY, and a tap anywhere else does nothing. The whole block fades in and out with
 * visible and leaves the layout once hidden.
 */
@Composable
fun TermsAndPrivacyPolicy(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onNavigate: (NavigationType) -> Unit = {},
) {
    // The caller's modifier is applied to the Column inside the animation, so it has no effect
    // while the block is hidden.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Terms & privacy policy text
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Add clickable text
            val annotatedLinkString: AnnotatedString = buildAnnotatedString {
                // The sentence is built from five string resources in this order. Only str2 and
                // str4 carry a tag and the gold style, while str1, str3 and str5 are plain
                // untagged text. Calling stringResource here is allowed because
                // buildAnnotatedString is inline and runs during composition.
                val str1 = stringResource(id = R.string.register_email_page_forced_pattern_info_accept)
                append(str1)

                val str2 = stringResource(id = R.string.register_email_page_forced_pattern_info_terms)
                // The "terms" annotation range is popped before str3, so taps on the connecting
                // text in str3 report no tag. Only str2 gets the gold style.
                pushStringAnnotation(tag = "terms", annotation = "terms")
                withStyle(
                    style = SpanStyle(color = UIColor.laxusGold)
                ) { append(str2) }
                // pop closes the "terms" annotation that was opened by pushStringAnnotation.
                // Without it, the tag would also cover str3, str4 and str5, and taps there would
                // open the terms.
                pop()

                val str3 = stringResource(id = R.string.register_email_page_forced_pattern_info_and)
                append(str3)

                val str4 = stringResource(id = R.string.register_email_page_forced_pattern_info_policy)
                // The "policy" range covers only str4. For example, if str1 has 10 characters,
                // str2 has 5, str3 has 3 and str4 has 6, then "terms" covers offsets 10 to 14 and
                // "policy" covers 18 to 23.
                pushStringAnnotation(tag = "policy", annotation = "policy")
                withStyle(style = SpanStyle(color = UIColor.laxusGold)) { append(str4) }
                pop()

                // The trailing text is appended after the last pop, so it has no tag and tapping
                // it does nothing.
                val str5 = stringResource(id = R.string.register_email_page_forced_pattern_info_5)
                append(str5)
            }
            // Clickable text component
            ClickableText(
                text = annotatedLinkString,
                style = MaterialTheme.typography.body1.copy(
                    color = UIColor.laxusBlack,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 19.sp,
                ),
                onClick = { offset ->
                    // Navigate according to the annotation tag under the tapped position
                    annotatedLinkString.getStringAnnotations(start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            when (annotation.tag) {
                                "terms" -> onNavigate(NavigationType.CONFIRM_TERM)
                                "policy" -> onNavigate(NavigationType.CONFIRM_POLICY)
                            }
                        }
                },
            )
        }
    }
}

/**
 * Shows one line of error text in the given color, with the red text color as the default. The
 * background is applied before the padding, so the white fill also covers the 4dp gap above the
 * text. Field functions call it only while their check fails.
 */
@Composable
fun TextFieldError(textError: String, color: Color = UIColor.textErrorRed) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(UIColor.white)
            .padding(top = 4.dp)
    ) {
        Text(
            text = textError,
            style = MaterialTheme.typography.body1.copy(color = color),
        )
    }
}

@Composable
private fun outlinedTextFieldColors() = TextFieldDefaults.outlinedTextFieldColors(
    textColor = UIColor.laxusBlack,
    backgroundColor = Color.White,
    cursorColor = UIColor.black,
    errorCursorColor = UIColor.black,
    focusedBorderColor = UIColor.laxusBlack,
    unfocusedBorderColor = UIColor.laxusGrayScale2,
    placeholderColor = UIColor.laxusGrayScale5,
    disabledPlaceholderColor = UIColor.laxusGrayScale5
)
