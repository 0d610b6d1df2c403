package jp.co.es.laxus.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PopupInfo

class MainPopupDialogFragment : DialogFragment() {
    companion object {

        /**
         * ポップアップ情報を引数に持つインスタンスを生成
         *
         * @param popupInfo PopupInfo
         * @return MainPopupDialogFragment
         */
        @JvmStatic
        fun newInstance(popupInfo: PopupInfo): MainPopupDialogFragment {
            return MainPopupDialogFragment().apply {
                arguments = bundleOf(
                    "popup_info" to popupInfo
                )
            }
        }
    }

    private var buttonSelected = false
    private val TAG = MainPopupDialogFragment::class.java.simpleName

    /**
     * The flag must be set before dismiss(), because onDismiss reads it to decide whether to send
     * the empty result.
     */
    private fun dismiss(buttonSelected: Boolean) {
        this.buttonSelected = buttonSelected
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // フラグメントに渡された引数取得
        val popupInfo = arguments?.let {
            // A missing or unreadable argument falls back to a default PopupInfo, so the dialog
            // still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("popup_info", PopupInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("popup_info") as? PopupInfo
            }
        } ?: PopupInfo()

        KarteUtils.view("${popupInfo.popupName}/show", "")

        // 自作ポップアップ表示ログ
        if (PageType.toType(popupInfo.popupLeftPageType) == PageType.QUESTION_CARD ||
            PageType.toType(popupInfo.popupRightPageType) == PageType.QUESTION_CARD
        ) {
            KarteUtils.view("popup/swipe_inquery_20160729", "お勧めバッグ診断")
        }

        val dialog = Dialog(requireActivity())
        // The title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = ComposeView(requireContext()).apply {
            setContent {
                LaxusMaterialTheme {
                    MainPopupDialog(
                        popup = popupInfo,
                        onLeftClick = {
                            setFragmentResult(
                                requestKey = this@MainPopupDialogFragment.tag ?: "",
                                result = bundleOf(
                                    "url" to popupInfo.popupLeftSiteUrl,
                                    "pageType" to popupInfo.popupLeftPageType
                                )
                            )
                            dismiss(true)
                        },
                        onRightClick = {
                            setFragmentResult(
                                requestKey = this@MainPopupDialogFragment.tag ?: "",
                                result = bundleOf(
                                    "url" to popupInfo.popupRightSiteUrl,
                                    "pageType" to popupInfo.popupRightPageType
                                )
                            )
                            dismiss(true)
                        }
                    )
                }
            }
        }

        dialog.setContentView(view)
        // A transparent, full-screen window leaves all layout and backdrop drawing to the Compose
        // content.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal without a button (back key, outside tap) still delivers an empty result
        // under the same key, so the listener always hears back once; an empty bundle means no
        // choice was made.
        if (!buttonSelected) {
            setFragmentResult(tag ?: "", bundleOf())
        }
    }
}
