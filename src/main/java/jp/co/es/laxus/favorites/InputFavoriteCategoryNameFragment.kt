/*
 * Shows a full-screen dialog where the user types a name for a new favorite category, and hands
 * the trimmed name back to the code that opened it. The fragment builds a bare Dialog whose
 * content is a ComposeView running InputFavoriteCategoryScreen, and gives it two callbacks: onSave
 * posts a fragment result and dismisses, and onBack only dismisses. The screen keeps the typed
 * text, an error message and the save-button state in remembered Compose state. It validates with
 * isAllSpace and picks its save path by comparing FavoriteViewModel's uiState.tag with two
 * localized network-error strings.
 */
package jp.co.es.laxus.favorites

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.drawable.toDrawable
import androidx.core.os.bundleOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.setFragmentResult
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.compose.LaxusMaterialTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.laxusTextStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The caller reads the entered name from the fragment result whose request key is this fragment's
 * tag, so it must listen under the same string it used as the tag.
 */
@AndroidEntryPoint
class InputFavoriteCategoryNameFragment: Hilt_InputFavoriteCategoryNameFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): InputFavoriteCategoryNameFragment {
            return InputFavoriteCategoryNameFragment()
        }

        /**
         * 選択されたカテゴリの名前を選択側Fragmentで受け取るためのキー
         */
        const val RESULT_CAT_NAME = "result_cat_name"

        val TAG = InputFavoriteCategoryNameFragment::class.java.simpleName
    }

    /**
     * Builds the dialog by hand: it removes the title bar, sets the ComposeView as content, then
     * makes the window transparent and stretches it to MATCH_PARENT on both axes so the Scaffold
     * fills the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        val view = requireContext().let {
            // Must run before dialog.setContentView, because Android rejects window feature
            // requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            ComposeView(it).also { view ->
                view.apply {
                    setContent {
                        LaxusMaterialTheme {
                            // onSave receives an already trimmed name and stores it under
                            // RESULT_CAT_NAME, with tag.orEmpty() as the request key; the dialog
                            // is dismissed only after the result has been set.
                            InputFavoriteCategoryScreen(
                                onSave = {
                                    setFragmentResult(this@InputFavoriteCategoryNameFragment.tag.orEmpty(), bundleOf(RESULT_CAT_NAME to it))
                                    dialog.dismiss()
                                },
                                onBack = { dialog.dismiss() }
                            )
                        }
                    }
                }
            }
        }
        dialog.setContentView(
            view
        )

        // The transparent drawable removes the default dialog frame, and MATCH_PARENT replaces the
        // dialog's default wrap-content size.
        dialog.window?.apply {
            setBackgroundDrawable(android.graphics.Color.TRANSPARENT.toDrawable())
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return dialog
    }
}

/**
 * Both callbacks default to no-ops, which lets the preview compose the screen without a host. Only
 * the save button calls onSave; the keyboard Done action just hides the keyboard.
 */
@Composable
fun InputFavoriteCategoryScreen(
    onSave: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    val favoriteViewModel: FavoriteViewModel = hiltViewModel()
    // Collected as Compose state, so a new tag recomposes the screen and the save onClick sees the
    // latest value.
    val uiState by favoriteViewModel.uiState.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()

    var showNetworkError by remember { mutableStateOf(false) }
    // Held as a State object rather than a delegate. Only the networkErrorDescription path toggles
    // it: the button is disabled while that coroutine runs and re-enabled on both of its exits.
    val isSaveEnabled = remember { mutableStateOf(true) }
    var categoryNameText by remember { mutableStateOf("") }
    // When this is non-empty, the label turns red and the message is shown under the divider.
    var errorText by remember { mutableStateOf("") }
    // Resolved during composition because stringResource is composable, while the onClick lambda
    // that compares uiState.tag with these strings runs outside composition.
    val networkErrorTitle = stringResource(id = R.string.EditCatNameFragment_1)
    val networkErrorDescription = stringResource(id = R.string.EditCatNameFragment_2)

    // Focus requester for auto-focus
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once when the screen enters composition rather than on every
    // recomposition; by then focusRequester must be attached to the TextField, or requestFocus
    // throws.
    LaunchedEffect(Unit) {
        delay(100) // Request focus shortly after the first composition
        focusRequester.requestFocus()
    }

    val hintText = stringResource(id = R.string.fragment_edit_cat_name_2)



    Scaffold(
        backgroundColor = UIColor.white,
        topBar = {
            CustomTopAppBar(stringResource(R.string.fragment_edit_cat_name_1), navigationIcon = {
                Box {
                    IconButton(
                        modifier = Modifier.align(Alignment.CenterStart),
                        onClick = onBack
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.ArrowBack,
                            contentDescription = "Back",
                            tint = UIColor.laxusBlack
                        )
                    }
                }
            })
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top
            ) {
                // weight(1F) gives this column all the height the save button's Box leaves over,
                // which keeps the button at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxSize()
                ) {
                    Spacer(modifier = Modifier.height(25.dp))
                    TextField(
                        value = categoryNameText,
                        onValueChange = { 
                            categoryNameText = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = laxusTextStyle.copy(
                            color = UIColor.laxusBlack,
                            fontSize = 19.sp
                        ),
                        label = {
                            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                                Text(
                                    text = hintText,
                                    color = if (errorText.isNotEmpty()) UIColor.textErrorRed else UIColor.laxusDarkGray
                                )
                            }
                        },
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { keyboardController?.hide() }
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = UIColor.transparent,
                            cursorColor = LocalContentColor.current.copy(LocalContentAlpha.current),
                            focusedIndicatorColor = UIColor.transparent,
                            unfocusedIndicatorColor = UIColor.transparent
                        )
                    )
                    DividerLine(modifier = Modifier.padding(horizontal = 16.dp))
                    if(errorText.isNotEmpty()){
                        Text(
                            text = errorText,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            style = MaterialTheme.typography.body1.copy(color = UIColor.textErrorRed)
                        )
                    }
                }
                Box(
                    modifier = Modifier.padding(16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Three paths by uiState.tag: matching networkErrorTitle only shows the
                    // network error dialog; matching networkErrorDescription runs the checked save
                    // in a coroutine; any other tag validates the text and calls onSave without
                    // calling saveNewCategory.
                    LaxusGoldButton(
                        text = stringResource(id = R.string.fragment_edit_cat_name_3),
                        enabled = isSaveEnabled.value,
                        onClick = {
                            when (uiState.tag) {
                                networkErrorTitle -> showNetworkError = true
                                networkErrorDescription -> {
                                    // Re-reads favoriteViewModel.uiState.value instead of the
                                    // collected uiState; if the tag still equals
                                    // networkErrorDescription, the button is re-enabled and
                                    // nothing is saved.
                                    scope.launch {
                                        isSaveEnabled.value = false
                                        if (favoriteViewModel.uiState.value.tag == networkErrorDescription) {
                                            isSaveEnabled.value = true
                                            return@launch
                                        }

                                        // Example: "  Bags  " passes and is saved and returned as
                                        // "Bags", while "" or a lone full-width space fails and
                                        // sets the error text. trim() strips the same characters
                                        // that isAllSpace tests, so an accepted name is never
                                        // empty after trimming.
                                        if (categoryNameText.isNotEmpty() && !categoryNameText.isAllSpace()) {
                                            favoriteViewModel.saveNewCategory(categoryNameText.trim())
                                            onSave(categoryNameText.trim())
                                        } else {
                                            errorText = "カテゴリ名を入力してください"
                                        }
                                        isSaveEnabled.value = true
                                    }
                                }
                                else -> {
                                    // Same validation as the coroutine path, but the name only
                                    // goes back to the host; favoriteViewModel is not called here.
                                    if (categoryNameText.isNotEmpty() && !categoryNameText.isAllSpace()) {
                                        onSave(categoryNameText.trim())
                                    } else {
                                        errorText = "カテゴリ名を入力してください"
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    )

    // Placed outside the Scaffold. Only the networkErrorTitle save path sets showNetworkError, and
    // onDismissRequest clears it so a later tap can set it again.
    NetworkErrorAlertDialog(
        showDialog = showNetworkError,
        message = stringResource(id = R.string.FavoriteCatsTask_1),
        onDismissRequest = { showNetworkError = false }
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun InputFavoriteCategoryScreenPreview() {
    InputFavoriteCategoryScreen()
}

/**
 * 空白文字 (全角スペースを含む) だけでできていれば true。空文字も true。
 */
internal fun String.isAllSpace(): Boolean = all { it.isWhitespace() }
