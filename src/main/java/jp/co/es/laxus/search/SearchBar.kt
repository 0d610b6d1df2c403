/*
 * Draws a search bar and its small helper controls. The query text belongs to the caller:
 * SearchBar shows whatever `queryText` it is given and reports edits, clears and searches only
 * through callbacks, so the caller must feed changes back for typing to show. The bar stacks a
 * rounded gray background layer under a single-line text field. The field's decoration box lays
 * out an optional search icon, the hint, the editable text, a clear button and caller-supplied
 * trailing content. The helper composables add an image-search icon with an optional coach mark, a
 * cancel label that clears the query and collapses shared `expanded` state, and a switch between
 * clear and action buttons.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.BubbleCoachMark
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.utils.DbgLog

@Composable
fun ImageSearchIcon(
    showCoachMark: Boolean = false,
    onClick: () -> Unit = {},
    onCoachMarkDismiss: () -> Unit = {}
) {
    // SideEffect runs after every successful recomposition, so this logs each time the icon
    // recomposes, including when the coach mark is toggled.
    SideEffect {
        DbgLog.d("SearchBar", "Compose: ImageSearchIcon showCoachMark=$showCoachMark")
    }
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(
            content = { Icon(painterResource(R.drawable.ic_search_image), null) },
            onClick = onClick
        )
        // The bubble stays up as long as the caller passes true. Dismissing only calls
        // `onCoachMarkDismiss`, so the caller must set `showCoachMark` to false to hide it.
        if (showCoachMark) {
            BubbleCoachMark(
                text = stringResource(R.string.image_search_coach_mark),
                onDismiss = onCoachMarkDismiss,
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun SearchBar(
    queryText: String,
    modifier: Modifier = Modifier,
    borderColor: Color = UIColor.transparent,
    onQueryChange: (String) -> Unit = {},
    onSearch: (String) -> Unit = {},
    hint: String = "",
    autoFocus: Boolean = false,
    onFocusChanged: (Boolean) -> Unit = {},
    showSearchIcon: Boolean = true,
    readOnly: Boolean = false,
    onClearClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    trailingContent: @Composable () -> Unit = {}
) {
    var focusState: Boolean by remember { mutableStateOf(false) }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester stays attached to the field's modifier across
    // recompositions; a new instance on each pass would not be linked to the field.
    val focusRequester = remember { FocusRequester() }

    SideEffect {
        DbgLog.d("SearchBar", "Compose: SearchBar query=$queryText")
    }

    // Keyed on Unit, so this runs once when SearchBar enters composition. Switching `autoFocus` to
    // true later does not request focus.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    // Transparent, elevation-free TopAppBar with no padding, used only as a container that gives
    // the bar app-bar height.
    TopAppBar(
        modifier = modifier,
        backgroundColor = UIColor.transparent,
        elevation = 0.dp,
        contentPadding = PaddingValues(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Drawn as a sibling layer behind the Row. The clip comes before the background so the
            // gray fill gets 5dp rounded corners, and the border uses the same shape. With the
            // default transparent `borderColor` no border is visible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(5.dp))
                    .background(color = UIColor.grayBackground)
                    .border(border = BorderStroke(0.5.dp, borderColor), shape = RoundedCornerShape(5.dp))
            )
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `value` always comes from `queryText` and edits go only to `onQueryChange`. If
                // the caller ignores them, typed characters are dropped on the next composition.
                BasicTextField(
                    value = queryText,
                    onValueChange = { onQueryChange(it) },
                    readOnly = readOnly,
                    modifier = Modifier
                        .fillMaxSize()
                        .onFocusChanged {
                            // The local flag and the caller are both updated on every focus
                            // change, including the initial focus from `autoFocus`.
                            focusState = it.isFocused
                            onFocusChanged(it.isFocused)
                        }
                        .focusRequester(focusRequester),
                    textStyle = MaterialTheme.typography.body1.copy(
                        fontSize = 17.sp,
                    ),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            softwareKeyboardController?.hide()
                            onSearch(queryText)
                        }
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (showSearchIcon) {
                                SearchIcon()
                            }
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The hint sits under the inner field and is shown only for an
                                // empty query. For example, "" shows `hint`, while "a" hides it.
                                if (queryText.isEmpty()) {
                                    Text(text = hint)
                                }
                                innerTextField()
                            }
                            // The clear button appears only when there is text and the field is
                            // editable. A tap sends "" through `onQueryChange` before calling
                            // `onClearClick`, so the caller has already received the empty query
                            // when it is notified.
                            if (queryText.isNotEmpty() && !readOnly) {
                                IconButton(
                                    onClick = {
                                        onQueryChange("")
                                        onClearClick()
                                    }
                                ) {
                                    Icon(Icons.Filled.Clear, null)
                                }
                            }
                            // Rendered after the clear button, at the end of the row, whether or
                            // not the field is read-only.
                            trailingContent()
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun SearchIcon() {
    // The 8dp padding around the icon spaces it from the text that follows.
    Image(
        painter = painterResource(R.drawable.ic_search_bar_search),
        contentDescription = null,
        modifier = Modifier.padding(8.dp)
    )
}

/**
 * Previews an empty bar without the search icon, so only the hint area and background layer are
 * shown.
 */
@Preview(showBackground = true, widthDp = 320, backgroundColor = 0xFFFFFF)
@Composable
fun SearchBarPreview() {
    LaxusMaterialTheme {
        SearchBar(
            queryText = "",
            trailingContent = { },
            showSearchIcon = false
        )
    }
}

/**
 * 入力中に表示するキャンセル: 文字を消して入力を閉じる
 */
@Composable
internal fun SearchBarExpandedContent(
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    Text(
        text = stringResource(R.string.search_action_cancel),
        modifier = Modifier
            .clickable {
                // The query is cleared before collapsing. `expanded` is a MutableState shared with
                // the caller, so writing false recomposes every composable that reads it.
                onValueChange("")
                expanded.value = false
            }
            .padding(horizontal = 8.dp),
        style = MaterialTheme.typography.body1
    )
}

/**
 * 入力がある時はクリアボタン、無い時はアクション (カメラ) ボタン
 */
@Composable
internal fun SearchBarClearButton(
    clearEnabled: Boolean,
    onClear: () -> Unit,
    onAction: () -> Unit
) {
    // Only one button is shown at a time: the clear callback when `clearEnabled` is true,
    // otherwise `onAction`.
    if (clearEnabled) {
        IconButton(onClick = onClear, content = SearchBarLambdas.lambda2)
    } else {
        IconButton(onClick = onAction, content = SearchBarLambdas.lambda3)
    }
}
