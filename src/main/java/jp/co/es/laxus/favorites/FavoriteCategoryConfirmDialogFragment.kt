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

class FavoriteCategoryConfirmDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG: String = FavoriteCategoryConfirmDialogFragment::class.java.simpleName

        fun newInstance(): FavoriteCategoryConfirmDialogFragment {
            return FavoriteCategoryConfirmDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                LaxusMaterialTheme {
                    FavoriteCategoryConfirmDialog(
                        onDone = { result ->
                            setResult(result)
                        }
                    )
                }
            }
        }
    }

    internal fun setResult(result: FavoriteConfirmResult) {
        // The result goes out under this fragment's tag, so the caller must listen with the tag it
        // passed to show(). An untagged dialog posts under the empty key.
        setFragmentResult(tag ?: "", bundleOf("result" to result))
        // The sheet is dismissed only after onDone. Closing it any other way posts no result.
        dismiss()
    }
}
