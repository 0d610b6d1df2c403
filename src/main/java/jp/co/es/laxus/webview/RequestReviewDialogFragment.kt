/*
 * Shows a dialog asking the user for a review by hosting a Compose layout inside a plain Dialog.
 * newInstance stores an optional share-info object in the arguments, and onCreateDialog reads it
 * back and wires three callbacks into RequestReviewDialog. Confirm and share each post a fragment
 * result under the fragment's own tag, with an Activity result code stored under RESULT_CODE.
 * Contact opens a web page through an ACTION_VIEW intent and posts no result. Each callback
 * dismisses the dialog after its action, so a listener registered under the tag used when showing
 * the fragment receives at most one result.
 */
package jp.co.es.laxus.webview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.SnsShareInfo
import jp.co.es.laxus.utils.ShareUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

class RequestReviewDialogFragment : DialogFragment() {
	companion object {
		val MY_CLASS_NAME = RequestReviewDialogFragment::class.java.simpleName
		/**
		 * onCreateDialog uses the fragment's tag as the result key, so showing the dialog with TAG
		 * lets a listener registered under TAG receive the result.
		 */
		val TAG = MY_CLASS_NAME

		/**
		 * Key of the result value passed back with the fragment result
		 */
		val RESULT_CODE = "result_code"

		/**
		 * The share info goes into the arguments as a Serializable under "sns_share_info". A null
		 * value is stored as is; onShare then skips the share call and only posts its result.
		 */
		@JvmStatic
		fun newInstance(snsShareInfo: SnsShareInfo?): RequestReviewDialogFragment =
			RequestReviewDialogFragment().apply {
				arguments = bundleOf(
					Pair("sns_share_info", snsShareInfo)
				)
			}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The tag is read once here and captured by the callbacks below, which run later when a
		// button is tapped.
		val key = tag
		val args = arguments
		// API 33 and later offer a typed getSerializable. Older versions need the deprecated
		// untyped call, and the as? cast yields null when the stored value is missing or of
		// another type.
		val shareInfo = if (Build.VERSION.SDK_INT >= 33) {
			args?.getSerializable("sns_share_info", SnsShareInfo::class.java)
		} else {
			@Suppress("DEPRECATION")
			args?.getSerializable("sns_share_info") as? SnsShareInfo
		}
		// The dialog is created before the Compose content so the callbacks can capture it and
		// dismiss it themselves.
		val dialog = Dialog(requireActivity())
		val composeView = ComposeView(requireContext()).apply {
			setContent {
				LaxusMaterialTheme {
					// Confirm posts RESULT_OK. Share posts RESULT_CANCELED before it launches the
					// share screen, so a listener sees the share choice as not confirmed. Contact
					// leaves the result unset.
					RequestReviewDialog(
						onConfirm = {
							setFragmentResult(key ?: "", bundleOf(Pair(RESULT_CODE, Activity.RESULT_OK)))
							dialog.dismiss()
						},
						onShare = {
							setFragmentResult(key ?: "", bundleOf(Pair(RESULT_CODE, Activity.RESULT_CANCELED)))
							shareInfo?.let { info ->
								ShareUtils.callSnsShareActivity(activity, info)
							}
							dialog.dismiss()
						},
						onContact = {
							val uri = Uri.parse("https://shop.example/app/pc/contact")
							val intent = Intent(Intent.ACTION_VIEW, uri)
							activity?.startActivity(intent)
							dialog.dismiss()
						},
					)
				}
			}
		}
		// The ComposeView is the dialog's whole content, so the layout's white rounded background
		// is the only visible card.
		dialog.setContentView(composeView)
		return dialog
	}
}

/**
 * All callbacks keep their no-op defaults here, so the preview renders the layout without any
 * fragment or activity.
 */
@Preview(showBackground = true, backgroundColor = 0x00000000, widthDp = 320, heightDp = 480)
@Composable
fun RequestReviewDialogPreview() {
    LaxusMaterialTheme {
        RequestReviewDialog()
    }
}

/**
 * Lays out, from top to bottom, an emoji, the message, a contact text button and two full-width
 * pill buttons. Each control only forwards its tap to the matching callback. The callbacks default
 * to no-ops, so the composable can be called without arguments.
 */
@Composable
fun RequestReviewDialog(
    onConfirm: () -> Unit = {},
    onShare: () -> Unit = {},
    onContact: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(UIColor.white, RoundedCornerShape(5.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(32.dp))

        Text(
            text = "👍",
            style = MaterialTheme.typography.body1.copy(fontSize = 64.sp),
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(id = R.string.dialog_request_review_message),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1,
        )

        // The contact link is placed between the message and the two main buttons, styled as gold
        // text without a background.
        TextButton(
            onClick = onContact,
        ) {
            Text(
                text = "お問い合わせ",
                style = MaterialTheme.typography.button.copy(
                    color = UIColor.laxusGold,
                ),
            )
        }

        Spacer(Modifier.height(32.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // clickable comes before padding, so the touch area also covers the 16dp side margins.
            // clip comes before background, so the gold fill takes the 23dp rounded shape.
            Box(
                modifier = Modifier
                    .clickable(onClick = onConfirm)
                    .padding(horizontal = 16.dp)
                    .clip(shape = RoundedCornerShape(23.dp))
                    .background(UIColor.laxusGold)
                    .fillMaxWidth()
                    .height(46.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.dialog_request_review_ok),
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(
                        color = UIColor.white,
                        fontSize = 16.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Spacer(Modifier.height(4.dp))

            // The secondary button has no fill; border draws the 0.5dp gold outline with the same
            // 23dp corners as the confirm button. clickable comes first here too, so the touch
            // area spans the side padding.
            Box(
                modifier = Modifier
                    .clickable(onClick = onShare)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(0.5.dp, UIColor.laxusGold, RoundedCornerShape(23.dp))
                    .clip(RoundedCornerShape(23.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(id = R.string.dialog_request_review_cancel),
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(
                        color = UIColor.laxusGold,
                        fontSize = 16.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Spacer(Modifier.height(16.dp))
        }
    }
}
