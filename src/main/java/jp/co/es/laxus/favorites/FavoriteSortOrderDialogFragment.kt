/*
 * Shows a sort-order picker for favorites as a dialog whose content is built entirely in Compose.
 * Its rows come from FavoriteViewModel.sortOrderTitleList, and the view model's currentSortOrder
 * is collected as state to highlight the selected row. Tapping a row logs an analytics event,
 * hands the row index to the view model and closes the dialog. The view model is resolved through
 * Hilt from the LocalViewModelStoreOwner available to the ComposeView.
 */
package jp.co.es.laxus.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

/**
 * Hilt injection must be enabled on this fragment, or the hiltViewModel call below cannot build
 * FavoriteViewModel.
 */
@AndroidEntryPoint
class FavoriteSortOrderDialogFragment : Hilt_FavoriteSortOrderDialogFragment() {

    /**
     * No XML is inflated, so inflater and container go unused; the whole view is a ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Fails with this message if no ViewModelStoreOwner is present, rather than passing
            // null to hiltViewModel.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // Passing the owner explicitly means every recomposition gets back the same view model
            // instance from that store.
            val viewModel = hiltViewModel<FavoriteViewModel>(viewModelStoreOwner)
            LaxusMaterialTheme {
                // The dim surface shows around the white header, rows and footer, which carry
                // their own backgrounds.
                Surface(color = UIColor.dimBackground) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // header
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(24.dp)
                                .clip(RoundedCornerShape(5.dp, 5.dp))
                                .background(UIColor.white)
                        )
                        // currentSortOrder is compared with each row's list index below, so its
                        // value is an index into sortOrderTitleList; a new value recomposes the
                        // rows.
                        val currentSortOrder = viewModel.currentSortOrder.collectAsState()
                        // content
                        viewModel.sortOrderTitleList.forEachIndexed { index, title ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(62.dp)
                                    .background(UIColor.white)
                                    .clickable {
                                        // The analytics event is sent before the view model is
                                        // updated.
                                        KarteUtils.favoriteClick("action_sort_favorite")
                                        // The position of the tapped title in sortOrderTitleList
                                        // is passed as-is, so that list's order must match what
                                        // onSortOrderChanged expects.
                                        viewModel.onSortOrderChanged(index)
                                        // Unlike dismiss(), this does not throw if the fragment's
                                        // state has already been saved.
                                        dismissAllowingStateLoss()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The selected row is drawn red and bold, and every other row
                                // black and normal; with currentSortOrder at 1, only the second
                                // title is highlighted.
                                val textStyle =
                                    MaterialTheme.typography.subtitle1.copy(
                                        color = if (index == currentSortOrder.value) {
                                            UIColor.textRed
                                        } else {
                                            UIColor.laxusBlack
                                        },
                                        fontWeight = if (index == currentSortOrder.value) {
                                            FontWeight.Bold
                                        } else {
                                            FontWeight.Normal
                                        }
                                    )
                                Text(
                                    text = title,
                                    style = textStyle,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        // footer
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(24.dp)
                                .background(UIColor.white)
                        )
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = FavoriteSortOrderDialogFragment::class.java.simpleName
        /**
         * Nothing is put in the fragment's arguments, so everything the dialog displays comes from
         * the view model.
         */
        fun newInstance() = FavoriteSortOrderDialogFragment()
    }
}
