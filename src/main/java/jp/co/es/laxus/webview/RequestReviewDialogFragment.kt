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

class RequestReviewDialogFragment : DialogFragment() {
	companion object {
		val MY_CLASS_NAME = RequestReviewDialogFragment::class.java.simpleName
		val TAG = MY_CLASS_NAME

		/**
		 * Key of the result value passed back with the fragment result
		 */
		val RESULT_CODE = "result_code"

		@JvmStatic
		fun newInstance(snsShareInfo: SnsShareInfo?): RequestReviewDialogFragment =
			RequestReviewDialogFragment().apply {
				arguments = bundleOf(
					Pair("sns_share_info", snsShareInfo)
				)
			}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// The fragment result is keyed by the tag this dialog was shown with, so the listener must
		// register under that same tag. A missing tag falls back to an empty key.
		val key = tag
		val args = arguments
		// The typed lookup needs API 33. Older versions cast instead, so a missing or mistyped
		// argument gives null and sharing is skipped.
		val shareInfo = if (Build.VERSION.SDK_INT >= 33) {
			args?.getSerializable("sns_share_info", SnsShareInfo::class.java)
		} else {
			@Suppress("DEPRECATION")
			args?.getSerializable("sns_share_info") as? SnsShareInfo
		}
		val dialog = Dialog(requireActivity())
		val composeView = ComposeView(requireContext()).apply {
			setContent {
				LaxusMaterialTheme {
					// Share reports RESULT_CANCELED and contact sets no result, so only confirm
					// reports RESULT_OK.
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
		dialog.setContentView(composeView)
		return dialog
	}
}
