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

/**
 * Hosts the Compose category-name input screen in a dialog and hands the entered name back through
 * the fragment result API.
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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        val view = requireContext().let {
            // This has to run before setContentView below, because Android rejects window features
            // requested after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            ComposeView(it).also { view ->
                view.apply {
                    setContent {
                        LaxusMaterialTheme {
                            // On save, the result is posted under this fragment's tag, so the
                            // caller must listen with the same tag it passed to show().
                            InputFavoriteCategoryScreen(
                                onSave = {
                                    setFragmentResult(tag.orEmpty(), bundleOf(RESULT_CAT_NAME to it))
                                    dialog.dismiss()
                                },
                                onCancel = { dialog.dismiss() }
                            )
                        }
                    }
                }
            }
        }
        dialog.setContentView(
            view
        )

        // A transparent background and a full-size layout let the Compose screen draw its own
        // surface across the whole window.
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
