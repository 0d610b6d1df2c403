/*
 * Shows a bottom sheet where the user picks a favorites folder for a product, drawn with Compose
 * inside a dialog fragment. The fragment builds a ComposeView, gets FavoriteViewModel, and hands
 * callbacks to the folder-list composable. The composable loads the categories once and reports
 * which one was tapped. For "type" 2 the chosen category goes back to the caller as a fragment
 * result under the fragment's tag. For any other type the view model changes the favorite status,
 * then a bag animation or an info dialog confirms it and the sheet closes.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.co.es.laxus.compose.NotifierOnScrollToTop
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.FavoriteCategory

@AndroidEntryPoint
class FavoriteAdditionDialogFragment : Hilt_FavoriteAdditionDialogFragment() {

    /**
     * Is null when the dialog is not a BottomSheetDialog or has not been created yet, so the
     * callers' safe calls then do nothing.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() {
            val bottomSheetDialog = dialog as? BottomSheetDialog
            return bottomSheetDialog?.behavior
        }

    /**
     * Runs only after a successful status change; the favorite flag is only logged. If the
     * activity is not valid it returns before dismissing, so the sheet stays open.
     */
    private fun onFavoriteStatusChanged(info: ProductInfo?, favorite: Boolean) {
        DbgLog.d(TAG, "favorite: onFavoriteStatusChanged favorite = $favorite / info = $info")
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }
        // Null info, a missing BagAnimationFragment instance, or a false return from the animation
        // all fall through to the plain info dialog.
        val handleByBagAnimation =
            info?.let { BagAnimationFragment.instance?.startFavoriteAddAnimation(it) } ?: false
        if (handleByBagAnimation) {
            DbgLog.d(TAG, "favorite: BagAnimationFragment startFavoriteAddAnimation ")
        } else {
            DbgLog.d(TAG, "favorite: アニメーションせずにDialog")
            val message = activity?.resources?.getString(R.string.fragment_main_favorite_add_3) ?: ""
            AddInfoDialog.show(activity, message)
        }

        // The allowing-state-loss variant avoids the exception a plain dismiss throws when this
        // coroutine result arrives after the host's state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed with the
            // view rather than when the window detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // This runs on every recomposition of this content lambda, so setOwnerFragment can
                // be called more than once with the same fragment.
                val viewModel = hiltViewModel<FavoriteViewModel>().also {
                    it.setOwnerFragment(this@FavoriteAdditionDialogFragment)
                }
                val coroutineScope = rememberCoroutineScope()
                // Holds only errors from changeFavoriteStatus. The category-load error lives in
                // uiState and closes the whole sheet instead.
                val isError = remember { mutableStateOf(false) }

                LaxusMaterialTheme {
                    FavoriteAdditionalDialogFragment(
                        viewModel = viewModel,
                        onClick = { category ->
                            coroutineScope.launch {
                                // getInt returns 0 when the key or the arguments are missing, so
                                // such a sheet takes the status-change branch.
                                val kind = arguments?.getInt("type") ?: 0
                                if (kind == 2) {
                                    // The caller must show this fragment with a tag and listen on
                                    // that same key; a null tag gives an empty key.
                                    val requestKey = this@FavoriteAdditionDialogFragment.tag ?: ""
                                    setFragmentResult(
                                        requestKey,
                                        bundleOf("category" to category),
                                    )
                                    // In this branch the favorite status is not changed here, and
                                    // acting on the returned category is left to the caller.
                                    dismissAllowingStateLoss()
                                } else {
                                    // If "info" is missing or not a ProductInfo, the tap does
                                    // nothing and the sheet stays open.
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
                                            // On failure the sheet stays open behind the network
                                            // error dialog, so the user can tap a folder again.
                                            isError.value = true
                                        }
                                }
                            }
                        },
                        onCreateNewFolder = {
                            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        },
                        onScrollToTop = {
                            bottomSheetDialogBehavior?.isDraggable = it
                        },
                        onError = {
                            dismissAllowingStateLoss()
                        }
                    )

                    NetworkErrorAlertDialog(
                        showDialog = isError.value,
                        onDismissRequest = {
                            isError.value = false
                        },
                    )
                }

            }
        }
    }

    companion object {
        private val TAG: String = FavoriteAdditionDialogFragment::class.java.simpleName

        /**
         * Type 2 means "return the picked category"; any other value makes a tap change the
         * favorite status. The info and referer values are read back with getSerializable.
         */
        @JvmStatic
        fun newInstance(info: ProductInfo?, referer: ProductListReferer?, type: Int) =
            FavoriteAdditionDialogFragment().apply {
                arguments = bundleOf(
                    "info" to info,
                    "referer" to referer,
                    "type" to type,
                )
            }
    }
}

/**
 * Lists a "new folder" row and then one row per category. A tap on a category goes to onClick
 * unchanged. Creating a folder scrolls the list to its end and then calls onCreateNewFolder.
 */
@Composable
fun FavoriteAdditionalDialogFragment(
    viewModel: FavoriteViewModel,
    onClick: (FavoriteCategory) -> Unit,
    onCreateNewFolder: () -> Unit,
    onScrollToTop: (Boolean) -> Unit,
    onError: () -> Unit,
) {
    // The Unit key makes the refresh run once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshCategoriesAsync()
    }

    val uiState by viewModel.uiState.collectAsState()

    // The category with id -101 is not offered as a target folder
    val items = uiState.categories.filter { it.id != -101 }
    // The same scroll state drives the list, the scroll-to-end after creating a folder, and the
    // notifier that toggles sheet dragging.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    Surface(
        color = UIColor.dimBackground
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                .background(UIColor.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(8.dp))
            // Small 60 by 4 dp rounded bar at the top of the sheet.
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .height(4.dp)
                    .clip(shape = RoundedCornerShape(50))
                    .background(color = UIColor.laxusGrayScale2)

            )
            Text(
                text = stringResource(id = R.string.fragment_main_favorite_add_1),
                modifier = Modifier.padding(top = 21.dp, bottom = 8.dp),
                style = MaterialTheme.typography.subtitle2.copy(
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            )
            Text(
                text = stringResource(id = R.string.fragment_main_favorite_add_4),
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Leaving out thumbUrl and itemCount makes this row show the add icon and no
                // count.
                FavoriteAdditionalFolder(
                    name = stringResource(id = R.string.fragment_main_favorite_add_2),
                    onClick = {
                        viewModel.createNewFolder {
                            // The scroll suspends until its animation ends, so onCreateNewFolder
                            // runs only after the list has reached its bottom.
                            coroutineScope.launch {
                                scrollState.animateScrollTo(scrollState.maxValue)
                                onCreateNewFolder()
                            }
                        }
                    }
                )
                // Categories are drawn in the order uiState gives them, after the id -101 filter.
                for (category in items) {
                    FavoriteAdditionalFolder(
                        thumbUrl = category.thumb_url,
                        name = category.name,
                        itemCount = category.items.size,
                        onClick = { onClick(category) }
                    )
                }
                // Adds 60 dp of scrollable space after the last row.
                Spacer(Modifier.height(60.dp))
            }
        }
    }
    // This is driven by uiState.isError, separate from the fragment's own error dialog.
    NetworkErrorAlertDialog(uiState.isError, onDismissRequest = onError)

    // Reports through onScrollToTop whether the list is at its top; the fragment uses this to
    // enable or disable sheet dragging.
    NotifierOnScrollToTop(scrollState = scrollState, onScrollToTop = onScrollToTop)
}

/**
 * One tappable row of 62 dp. It shows a 44 dp thumbnail or the add icon, the name on one line, and
 * a count on the right only when itemCount is not negative.
 */
@Composable
fun FavoriteAdditionalFolder(
    thumbUrl: String? = null,
    name: String,
    itemCount: Int = -1,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .background(UIColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .height(62.dp)
                .clickable(onClick = onClick)
                .padding(start = 32.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both null and "" fall back to the bundled add icon, so a folder without a thumbnail
            // looks like the new-folder row.
            if (thumbUrl.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_add_gold),
                    contentDescription = name,
                    modifier = Modifier
                        .width(44.dp)
                        .height(44.dp)
                )
            } else {
                AsyncImage(
                    model = thumbUrl,
                    contentDescription = name,
                    modifier = Modifier
                        .width(44.dp)
                        .height(44.dp)
                        .clip(shape = RoundedCornerShape(5.dp))
                )
            }
            // The weight gives the name all the width the image and count do not use, and a long
            // name is cut with an ellipsis on one line.
            Text(
                text = name,
                modifier = Modifier
                    .weight(1.0f)
                    .padding(start = 16.dp),
                style = MaterialTheme.typography.body1.copy(fontSize = 16.sp, lineHeight = 24.sp),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )

            // The default of -1 hides the count, while 0 is shown as "0".
            if (itemCount >= 0) {
                Text(
                    text = itemCount.toString(),
                    style = MaterialTheme.typography.body1.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light,
                        lineHeight = 24.sp,
                        color = Color(0xDE000000)
                    )
                )
            }
        }
    }
}
