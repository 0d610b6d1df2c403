/*
 * Shows a bottom sheet that asks how to delete a favorites folder and reports the choice back to
 * the caller. The fragment hosts Compose content in a ComposeView. FavoriteCategoryConfirmDialog
 * draws a prompt and three rows built by FavoriteConfirmItem, and each row maps a tap to one
 * FavoriteConfirmResult. The choice flows up through onResult into setResult, which posts it as a
 * fragment result keyed by the fragment's tag and then dismisses the sheet. A caller must
 * therefore listen under the same tag it used to show the dialog.
 */
package jp.co.es.laxus.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.es.laxus.compose.LaxusMaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

class FavoriteCategoryConfirmDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG: String = FavoriteCategoryConfirmDialogFragment::class.java.simpleName

        /**
         * Takes no arguments; the result's request key comes from the tag passed when the sheet is
         * shown.
         */
        fun newInstance(): FavoriteCategoryConfirmDialogFragment {
            return FavoriteCategoryConfirmDialogFragment()
        }
    }

    /**
     * Returns a ComposeView rather than an inflated layout, so the whole sheet is drawn by the
     * composables below inside the app theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                LaxusMaterialTheme {
                    FavoriteCategoryConfirmDialog(
                        onResult = { result ->
                            setResult(result)
                        }
                    )
                }
            }
        }
    }

    /**
     * Posts the enum under the "result" key, which Bundle stores as Serializable, then closes the
     * sheet so that one choice ends the dialog.
     */
    internal fun setResult(result: FavoriteConfirmResult) {
        setFragmentResult(tag ?: "", bundleOf("result" to result))
        dismiss()
    }
}

@Composable
fun FavoriteCategoryConfirmDialog(
    onResult: (result: FavoriteConfirmResult) -> Unit = {},
) {
    Surface(color = UIColor.dimBackground) {
        // Clip comes before background, so the white fill takes the rounded top corners while the
        // dimmed Surface shows around them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(
                    RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)
                )
                .background(UIColor.white),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The prompt uses a semi-transparent black and a fixed 14sp size over the theme's
                // body1 style.
                Text(
                    text = stringResource(R.string.favorite_dialog_question_delete_folder),
                    style = MaterialTheme.typography.body1.copy(
                        color = Color(0x99000000),
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    )
                )
            }
            // Deletes only the folder; the next row also removes the favorites inside it and is
            // drawn red.
            FavoriteConfirmItem(
                text = stringResource(R.string.favorite_dialog_question_delete_folder_only),
                onClick = { onResult(FavoriteConfirmResult.RESULT_DELETE_FOLDER) }
            )
            FavoriteConfirmItem(
                text = stringResource(R.string.favorite_dialog_question_delete_folder_and_bags),
                isRed = true,
                onClick = { onResult(FavoriteConfirmResult.RESULT_DELETE_FOLDER_AND_BAGS) }
            )
            // Cancel still goes through setResult, so the caller receives RESULT_CANCEL and the
            // sheet closes the same way as for the other choices.
            FavoriteConfirmItem(
                text = stringResource(R.string.favorite_mode_cancel),
                onClick = { onResult(FavoriteConfirmResult.RESULT_CANCEL) }
            )
        }
    }
}

/**
 * One full-width 56dp row; clickable sits before padding, so a tap anywhere in the row, padding
 * included, fires onClick.
 */
@Composable
fun FavoriteConfirmItem(
    text: String,
    isRed: Boolean = false,
    onClick: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(UIColor.white)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.subtitle1.copy(
                color = if (isRed) {
                    UIColor.textRed
                } else {
                    UIColor.laxusBlack
                }
            )
        )
    }
}

/**
 * Renders the sheet in the IDE with the default no-op onResult, so no fragment is needed.
 */
@Composable
@Preview
fun FavoriteConfirmResultPreview() {
    LaxusMaterialTheme(
        content = {
            FavoriteCategoryConfirmDialog()
        }
    )
}
