/*
 * Shows the bag comparison list in a bottom sheet drawn with Compose. onCreateDialog keeps the
 * sheet expanded, while onCreateView builds a ComposeView that gets FavoriteViewModel from Hilt,
 * collects its compareItems and hands them to CompareBagDialog. Item callbacks close the sheet
 * after opening a reserve page, or after the last item is deleted, and each delete also posts a
 * fragment result for the caller.
 */
package jp.co.es.laxus.favorites

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.SinglePgFmtUtils

@AndroidEntryPoint
class CompareBagDialogFragment : Hilt_CompareBagDialogFragment() {

    companion object {
        const val TAG = "CompareBagDialogFragment"
        /**
         * Values sent under "compare_ui_result_code" in the "key_compare_bag_ui" fragment result.
         */
        const val RESULT_FAVORITE_MOVED = 1
        const val RESULT_FAVORITE_DELETED = 2

        @JvmStatic
        fun newInstance() =
            CompareBagDialogFragment()
    }

    /**
     * Null before the dialog exists or if it is not a BottomSheetDialog, so every caller uses safe
     * calls.
     */
    internal fun getBottomSheetDialogBehavior(): BottomSheetBehavior<FrameLayout>? {
        return (dialog as? BottomSheetDialog)?.behavior
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws ClassCastException if the inherited dialog is not a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // Keep the sheet expanded whenever it collapses
            getBottomSheetDialogBehavior()?.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only a collapse is undone, e.g. a partial drag down; other states such as
                    // hidden pass through.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                         getBottomSheetDialogBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // Opens straight to expanded instead of waiting for a collapse to trigger the
            // callback.
            getBottomSheetDialogBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val b = ComposeView(requireContext()).apply {
            id = R.id.top_container
            // Disposes the composition with the fragment's view, so it never outlives the view it
            // draws into.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                // setOwnerFragment runs on every recomposition of this content, not only the
                // first.
                val viewModel: FavoriteViewModel = hiltViewModel<FavoriteViewModel>().apply {
                    setOwnerFragment(this@CompareBagDialogFragment)
                }
                val uiState = viewModel.compareItems.collectAsState()
                // Runs after every committed recomposition, so the toast appears on first display
                // and again when the list changes, e.g. deleting one of 3 items shows the count 2.
                SideEffect {
                    val compareCount = viewModel.compareItems.value.size
                    val compareCountMessage = when (compareCount) {
                        // Exactly 10 picks banner10; any other count, 0 or 11 included, uses
                        // banner1.
                        10 ->
                            context.getString(R.string.float_compare_banner10, compareCount)
                        else ->
                            context.getString(R.string.float_compare_banner1, compareCount)
                    }
                    AddInfoDialog.show(context, compareCountMessage)
                }
                KarteViewEvent(
                    "compare_bags",
                    "\u30d0\u30c3\u30b0\u6bd4\u8f03"
                )

                LaxusMaterialTheme {
                    CompareBagDialog(
                        compareItems = uiState.value,
                        viewModel = viewModel,
                        onClickItem = { item ->
                            SinglePgFmtUtils.setupOverWebViewFmt(AppConfig.getReserveUrl(item.productId), null)
                            dismiss()
                        },
                        onDeleteItem = { item ->
                            viewModel.removeCompareInfo(item)
                            setFragmentResult("key_compare_bag_ui", bundleOf("compare_ui_result_code" to RESULT_FAVORITE_DELETED))
                            if(viewModel.compareItems.value.isEmpty()) {
                                // Every delete posts RESULT_FAVORITE_DELETED first; the emptiness
                                // check reads the list after removeCompareInfo, so closing relies
                                // on that call updating compareItems at once.
                                dismiss()
                            }
                        },
                        onScrollToTop = { isDraggable ->
                            getBottomSheetDialogBehavior()?.isDraggable = isDraggable
                        }
                    )
                }
            }
        }

        return b
    }
}
