package jp.co.es.laxus.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.home.BagAnimationFragment
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoriteAdditionDialogFragment : Hilt_FavoriteAdditionDialogFragment() {

    /**
     * This is null before the dialog exists or if it is not a BottomSheetDialog; callers then do
     * nothing.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            return bottomSheetDialog?.behavior
        }

    private fun onFavoriteStatusChanged(info: ProductInfo?, favorite: Boolean) {
        DbgLog.d(TAG, "favorite: onFavoriteStatusChanged favorite = $favorite / info = $info")
        // If the activity is gone, this returns before dismissing, so no animation or dialog is
        // shown.
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }
        // A null instance or a false result falls back to the plain message dialog.
        val handleByBagAnimation =
            BagAnimationFragment.getInstance()?.startFavoriteAddAnimation(info) ?: false
        if (handleByBagAnimation) {
            DbgLog.d(TAG, "favorite: BagAnimationFragment startFavoriteAddAnimation ")
        } else {
            DbgLog.d(TAG, "favorite: アニメーションせずにDialog")
            val message = activity?.resources?.getString(R.string.fragment_main_favorite_add_3) ?: ""
            AddInfoDialog.show(activity, message)
        }

        // This runs after a suspending call, possibly after state was saved, so a plain dismiss
        // could throw.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val viewModel = hiltViewModel<FavoriteViewModel>().also {
                    it.setOwnerFragment(this@FavoriteAdditionDialogFragment)
                }
                val coroutineScope = rememberCoroutineScope()
                val isError = remember { mutableStateOf(false) }

                LaxusMaterialTheme {
                    FavoriteAdditionalDialogFragment(
                        viewModel = viewModel,
                        onNextAction = { category ->
                            coroutineScope.launch {
                                // A "type" of 2 only returns the chosen category to the caller and
                                // changes no favorite status. Missing arguments read as 0, which
                                // takes the other branch.
                                val kind = arguments?.getInt("type") ?: 0
                                if (kind == 2) {
                                    // The result key is this fragment's tag, so the caller must
                                    // show it with a tag and listen on that same key. With no tag
                                    // the result goes to the empty key.
                                    val requestKey = this@FavoriteAdditionDialogFragment.tag ?: ""
                                    setFragmentResult(
                                        requestKey,
                                        bundleOf("category" to category),
                                    )
                                    dismissAllowingStateLoss()
                                } else {
                                    // Without a ProductInfo in the arguments, picking a category
                                    // does nothing and the sheet stays open.
                                    val info =
                                        arguments?.getSerializable("info") as? ProductInfo
                                            ?: return@launch
                                    val referer =
                                        arguments?.getSerializable("referer") as? ProductListReferer
                                    viewModel.changeFavoriteStatus(info, referer, category.id, kind)
                                        .onSuccess {
                                            onFavoriteStatusChanged(info, it.favorite)
                                        }
                                        .onFailure {
                                            // On failure the sheet stays open and the network
                                            // error dialog shows until it is dismissed.
                                            isError.value = true
                                        }
                                }
                            }
                        },
                        onExpand = {
                            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        },
                        onDraggable = {
                            bottomSheetDialogBehavior?.isDraggable = it
                        },
                        onClose = {
                            dismissAllowingStateLoss()
                        }
                    )

                    NetworkErrorAlertDialog(
                        isError = isError.value,
                        onDismiss = {
                            isError.value = false
                        },
                    )
                }

            }
        }
    }

    companion object {
        private val TAG: String = FavoriteAdditionDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(info: ProductInfo?, referer: ProductListReferer?, type: Int) =
            FavoriteAdditionDialogFragment().apply {
                // These keys must match the reads in onCreateView.
                arguments = bundleOf(
                    "info" to info,
                    "referer" to referer,
                    "type" to type,
                )
            }
    }
}
