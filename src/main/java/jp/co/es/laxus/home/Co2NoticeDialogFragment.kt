/*
 * Shows a cancelable dialog with a Compose card that presents a title and two notice lines about
 * the CO2 amount. The fragment sets up the dialog window, then hosts Co2NoticeDialog in a
 * ComposeView. Only the card's close path posts a fragment result, with an empty bundle, under the
 * fragment's tag and then dismisses the dialog. Closing by a touch outside the dialog or by
 * cancelling dismisses it without posting that result.
 */
package jp.co.es.laxus.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CloseIconButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.utils.DbgLog

class Co2NoticeDialogFragment() : DialogFragment() {
    companion object {
        // DialogFragment Builder.
        // CO2のお知らせダイアログを生成する
        @JvmStatic
        fun newInstance(): Co2NoticeDialogFragment =
            Co2NoticeDialogFragment().apply {
                // An empty bundle, since the dialog reads no arguments.
                arguments = bundleOf()
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses a rounded drawable as the window background so the card's rounded corners are not
        // drawn over a square window.
        getDialog()?.window?.setBackgroundDrawableResource(R.drawable.bg_rounded_dialog_window)
        // These apply to the Dialog created before onCreateView; cancelling this way skips the
        // onClose callback and its fragment result.
        getDialog()?.setCancelable(true) // キャンセル可能
        getDialog()?.setCanceledOnTouchOutside(true) // ダイアログ外を押しても閉じる
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                LaxusMaterialTheme {
                    // The result key is the fragment's tag, or an empty string when it was shown
                    // without one, so a listener must be registered under the same tag to receive
                    // it.
                    Co2NoticeDialog(onClose = {
                        DbgLog.d("Co2NoticeDialog", "dismiss")
                        val tagString = tag as? String
                        val tagValue = tagString ?: ""
                        setFragmentResult(tagValue, bundleOf())
                        dismiss()
                    })
                }
            }
        }
    }
}

/**
 * Transparent background and a fixed 320x480 dp frame so the rounded white card can be seen in the
 * preview.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0x00000000,
    widthDp = 320,
    heightDp = 480
)
@Composable
fun Co2NoticeDialogPreview() {
    LaxusMaterialTheme {
        // With the default no-op onClose, taps in the preview do nothing.
        Co2NoticeDialog()
    }
}

@Composable
fun Co2NoticeDialog(onClose: () -> Unit = {}) {
    // The whole card is clickable with onClose, so a tap anywhere on it closes the dialog just as
    // the close button does.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape = RoundedCornerShape(5.dp))
            .background(color = UIColor.white)
            .clickable(onClick = onClose)
    ) {
        // Drawn before the Column, so the Column sits on top where they overlap; the 52dp top
        // padding keeps the text below the button.
        Box(
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            CloseIconButton(onClick = { onClose() })
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, top = 52.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.item_total_amount_co2_info_title),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.copy(color = Color(0xFF548235))
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            Text(
                text = stringResource(id = R.string.item_total_amount_co2_info_notice_1),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.copy(fontSize = 15.sp)
            )
            Spacer(modifier = Modifier.height(height = 4.dp))
            Text(
                text = stringResource(id = R.string.item_total_amount_co2_info_notice_2),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.copy(fontSize = 15.sp)
            )
        }
    }
}
