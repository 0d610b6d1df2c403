package jp.co.es.laxus.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog

class Co2NoticeDialogFragment() : DialogFragment() {
    companion object {
        // DialogFragment Builder.
        // CO2のお知らせダイアログを生成する
        @JvmStatic
        fun newInstance(): Co2NoticeDialogFragment =
            Co2NoticeDialogFragment().apply {
                // An empty bundle keeps arguments non-null.
                arguments = bundleOf()
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // getDialog() is null when not hosted as a dialog, and the null checks then skip window
        // setup.
        getDialog()?.window?.setBackgroundDrawableResource(R.drawable.bg_rounded_dialog_window)
        // Cancelling via back or an outside tap only dismisses. No fragment result is sent, unlike
        // the close button.
        getDialog()?.setCancelable(true) // キャンセル可能
        getDialog()?.setCanceledOnTouchOutside(true) // ダイアログ外を押しても閉じる
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                LaxusMaterialTheme {
                    // The result key is this fragment's tag, so listeners must use the tag the
                    // dialog was shown with.
                    Co2NoticeDialog(onClickClose = {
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
