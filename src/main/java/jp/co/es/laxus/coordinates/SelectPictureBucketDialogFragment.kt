/*
 * Shows a bottom-sheet dialog where the user picks one picture bucket, or all photos, and stores
 * that choice in an activity-scoped CoordViewModel before closing. The fragment builds the sheet
 * in onCreateDialog and hosts a ComposeView whose content is SelectAlbumDialogFragment. It wires
 * three callbacks into that content: a selection calls setTargetBucket and then dismisses, the
 * close button dismisses, and scroll-to-top reports switch whether the sheet can be dragged.
 * SelectAlbumDialogFragment reads items, allBuckets and allSize from the view model's uiState and
 * draws every row through BucketName.
 */
package jp.co.es.laxus.coordinates

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CloseIconButton
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.NotifierOnLazyScrollToTop
import jp.co.es.laxus.compose.UIColor

@AndroidEntryPoint
class SelectPictureBucketDialogFragment : Hilt_SelectPictureBucketDialogFragment() {

    /**
     * Resolved on every access rather than cached, and null whenever the dialog is missing or is
     * not a BottomSheetDialog; every caller uses a safe call, so such calls simply do nothing.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() = (dialog as? BottomSheetDialog?)?.behavior

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws ClassCastException if the superclass returns any other Dialog type.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed once the view leaves the window, which happens when the
            // dialog is dismissed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )

            setContent {
                // The owner is the activity, not this fragment, so the same instance is shared
                // with the activity's other screens and the selected bucket survives this dialog's
                // dismissal.
                val coordViewModel = hiltViewModel<CoordViewModel>(requireActivity())
                LaxusMaterialTheme {
                    SelectAlbumDialogFragment(
                        coordViewModel,
                        { albumItem ->
                            coordViewModel.setTargetBucket(albumItem)
                            // The bucket is set before dismissing. The state-loss variant avoids
                            // the IllegalStateException that plain dismiss throws after the host's
                            // state has been saved.
                            dismissAllowingStateLoss()
                        },
                        {
                            dismissAllowingStateLoss()
                        },
                        {
                            // The sheet can be dragged only while the Boolean reported by
                            // NotifierOnLazyScrollToTop is true.
                            bottomSheetDialogBehavior?.setDraggable(it)
                        }
                    )
                }
            }
        }
        dialog.setContentView(composeView)

        // The behavior is looked up once the dialog is showing, so the property resolves against
        // the live BottomSheetDialog.
        dialog.setOnShowListener {
            // Keep the sheet expanded whenever it would collapse
            bottomSheetDialogBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only the collapsed state is redirected; other states, such as hidden, pass
                    // through, so dragging the sheet away can still close it.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // Forces the first show to open fully instead of at the sheet's default collapsed peek
            // height.
            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    companion object {
        private val TAG = SelectPictureBucketDialogFragment::class.java.simpleName

        /**
         * Takes no arguments and sets no Bundle; all data comes from the shared view model.
         */
        @JvmStatic
        fun newInstance(): SelectPictureBucketDialogFragment = SelectPictureBucketDialogFragment()
    }
}

/**
 * Draws one 84dp clickable row with a ripple: a 55dp thumbnail box, then the name above the count.
 * When uri is null the box still takes its 55dp, so names stay aligned with rows that have images.
 */
@Composable
fun BucketName(name: String, uri: Uri? = null, count: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                onClick = onClick,
            )
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(55.dp)
                .height(55.dp),
            contentAlignment = Alignment.Center,
        ) {
            // With no uri the box stays empty rather than showing a placeholder.
            if (uri != null) {
                AsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = uri,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                    contentDescription = name,
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Normal),
            )
            Text(
                text = count.toString(),
                style = MaterialTheme.typography.caption.copy(color = UIColor.laxusGrayScale5),
            )
        }
    }
}

/**
 * Composable content of the bucket dialog. onClickItem receives null for the all-photos entry and
 * the chosen BucketItem otherwise, and onScrollToTop is forwarded unchanged to the scroll
 * notifier.
 */
@Composable
fun SelectAlbumDialogFragment(
    viewModel: CoordViewModel,
    onClickItem: (BucketItem?) -> Unit,
    onBackPressed: () -> Unit,
    onScrollToTop: (Boolean) -> Unit,
) {
    // The dim surface fills whatever the white column leaves uncovered, and the column's top 5dp
    // corners are clipped round.
    Surface(
        color = UIColor.dimBackground,
    ) {
        // collectAsState recomposes this content on every uiState emission, so the rows follow
        // view-model updates while the dialog is open.
        val state = viewModel.uiState.collectAsState()
        val photoItems = state.value.items
        val allBuckets = state.value.allBuckets
        val listState = rememberLazyListState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                .background(color = UIColor.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CustomTopAppBar(
                title = stringResource(id = R.string.menu_select_folders),
                navigationIcon = { CloseIconButton { onBackPressed() } },
            )
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
            ) {
                // Entry for all photos, selected with a null bucket
                item {
                    // Because PhotoItem.uri is non-null, the thumbnail is just the first item's
                    // URI, or none when items is empty. The count comes from allSize, not from
                    // items.size, so the two can differ.
                    BucketName(
                        name = stringResource(id = R.string.menu_coord_photos),
                        uri = photoItems.firstNotNullOfOrNull { it.uri },
                        count = state.value.allSize,
                        onClick = {
                            onClickItem(null)
                        },
                    )
                    DividerLine()
                }
                // A bucket with no items, or with a null or empty name, produces a lazy slot that
                // draws nothing: no row and no divider. For example, a bucket named "" holding 3
                // items is not shown.
                items(
                    items = allBuckets,
                    itemContent = {
                        it.items.firstOrNull()?.let { item ->
                            val name = it.name
                            if (!name.isNullOrEmpty()) {
                                // The thumbnail is the bucket's first item, and the count is the
                                // number of items in that bucket.
                                BucketName(
                                    name = name,
                                    uri = item.uri,
                                    count = it.items.size,
                                    onClick = {
                                        onClickItem(it)
                                    },
                                )
                                DividerLine()
                            }
                        }
                    },
                )
                item {
                    // Leaves 100dp of blank scrollable space after the last bucket row.
                    Spacer(modifier = Modifier.height(100.dp))
                }
            }
        }
        // This must share listState with the LazyColumn, so that it observes the same scroll position
        // that the list drives.
        NotifierOnLazyScrollToTop(
            listState = listState,
            onScrollToTop = onScrollToTop,
        )
    }
}
