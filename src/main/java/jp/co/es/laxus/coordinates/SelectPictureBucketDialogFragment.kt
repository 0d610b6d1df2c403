package jp.co.es.laxus.coordinates

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import dagger.hilt.android.AndroidEntryPoint

import jp.co.es.laxus.compose.LaxusMaterialTheme

@AndroidEntryPoint
class SelectPictureBucketDialogFragment : Hilt_SelectPictureBucketDialogFragment() {

    /**
     * Null until the dialog exists.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() = (dialog as? BottomSheetDialog?)?.behavior

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val composeView = ComposeView(requireContext()).apply {
            // Disposes the composition once the dialog's window detaches it.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )

            setContent {
                // Scoped to the activity, not this fragment, so setTargetBucket updates the
                // CoordViewModel the activity shares, and it survives this dialog's dismissal.
                val coordViewModel = hiltViewModel<CoordViewModel>(requireActivity())
                LaxusMaterialTheme {
                    SelectAlbumDialogFragment(
                        coordViewModel,
                        { albumItem ->
                            coordViewModel.setTargetBucket(albumItem)
                            // Allowing state loss avoids an exception when dismissal happens after
                            // the state is saved.
                            dismissAllowingStateLoss()
                        },
                        {
                            dismissAllowingStateLoss()
                        },
                        {
                            // Lets the content switch sheet dragging on or off; no effect while no
                            // dialog exists.
                            bottomSheetDialogBehavior?.setDraggable(it)
                        }
                    )
                }
            }
        }
        dialog.setContentView(composeView)

        dialog.setOnShowListener {
            // Keep the sheet expanded whenever it would collapse
            bottomSheetDialogBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // The callback reacts only to later state changes, so the first expand is set here.
            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    companion object {
        private val TAG = SelectPictureBucketDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): SelectPictureBucketDialogFragment = SelectPictureBucketDialogFragment()
    }
}
