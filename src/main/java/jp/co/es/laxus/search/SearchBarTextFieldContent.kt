/*
 * Lays out the inside of a search text field: a leading icon, the editable text with a hint under
 * it, and trailing content that depends on a shared expanded flag. Its type is a composable
 * function that takes the inner text field, which is the shape of a text field decoration box.
 * While expanded is true, the expanded content fades in and the clear/action button fades out, and
 * the reverse happens when it is false.
 */
package jp.co.es.laxus.search

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.compose.UIColor

@Suppress("LongParameterList")
class SearchBarTextFieldContent(
    private val showAction: Boolean,
    private val leadingIcon: @Composable () -> Unit,
    private val value: String,
    private val hint: String,
    private val expanded: MutableState<Boolean>,
    private val onValueChange: (String) -> Unit,
    private val clearEnabled: Boolean,
    private val onClear: () -> Unit,
    private val onAction: () -> Unit
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit
    ) =
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                leadingIcon.invoke()
            }

            // The weight gives this box all width the icon and trailing content leave, which keeps
            // the trailing content at the end of the row.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The hint shows only while the text is empty, and it is drawn before the inner
                // field so typed text sits on top.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        style = MaterialTheme.typography.body1.copy(
                            color = UIColor.coolGray40, fontSize = 17.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                innerTextField()
            }

            // Qualified so the plain overload is used instead of the RowScope one
            androidx.compose.animation.AnimatedVisibility(
                visible = expanded.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // This gets the same MutableState that drives both visibility checks here.
                SearchBarExpandedContent(onValueChange = onValueChange, expanded = expanded)
            }

            // With showAction false, nothing trails the field while collapsed.
            if (showAction) {
                // Its visible target is the opposite of the expanded content's, so the two swap
                // places, though they can overlap for a moment while fading.
                androidx.compose.animation.AnimatedVisibility(visible = !expanded.value, enter = fadeIn(), exit = fadeOut()) {
                    SearchBarClearButton(
                        clearEnabled = clearEnabled,
                        onClear = onClear,
                        onAction = onAction
                    )
                }
            }
        }
}
