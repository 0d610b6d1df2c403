/*
 * Shows a bottom sheet that lists sort-order titles and reports which one the user taps.
 * newInstance packs the titles and the current index into arguments. onCreate unpacks them into
 * the two fields, and onCreateView builds a Compose list from those fields with the current index
 * highlighted. A tap records the new index and sends an analytics click event when the title
 * matches one of four known order strings. It then dismisses the sheet and posts the index as a
 * fragment result under REQUEST_KEY, keyed by ARG_CURRENT_INDEX.
 */
package jp.co.es.laxus.search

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

class SearchSortOrderDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set only in onCreate from the arguments, so the fragment must be created with arguments (as
     * newInstance does) before onCreateView reads it. A missing title list becomes empty, and the
     * sheet then shows no rows.
     */
    private lateinit var sortOrderTitleList: List<String>
    /**
     * Index highlighted when the sheet opens; it falls back to 0 when the argument is absent.
     * Nothing checks its range, so an index past the end of the list highlights no row.
     */
    private var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sortOrderTitleList = it.getStringArrayList(ARG_TITLES) ?: emptyList()
            currentIndex = it.getInt(ARG_CURRENT_INDEX, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inside ComposeView.apply and setContent, this no longer refers to the fragment, so the
        // fragment is captured here for dismiss, setFragmentResult and its fields.
        val fragment = this
        requireContext().let { ctx ->
            return ComposeView(ctx).apply {
                setContent {
                    LaxusMaterialTheme {
                        Surface(color = UIColor.dimBackground) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // A white strip with 5dp rounded top corners forms the sheet's top
                                // edge over the dimBackground Surface.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(24.dp)
                                        .clip(RoundedCornerShape(5.dp, 5.dp))
                                        .background(UIColor.white)
                                )

                                // Seeded once from currentIndex. A tap overwrites it, so the
                                // tapped row restyles as selected, and its value is what goes into
                                // the result bundle.
                                val itemSelected = remember { mutableStateOf(fragment.currentIndex) }

                                fragment.sortOrderTitleList.forEachIndexed { index, title ->
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(62.dp)
                                            .background(UIColor.white)
                                            .clickable {
                                                itemSelected.value = index
                                                // Compares the tapped title with the localized order
                                                // strings, read through the ComposeView's context. A
                                                // title that matches none of the four sends no click
                                                // event but still produces a result.
                                                when (title) {
                                                    context.resources.getString(R.string.order_new) -> {
                                                        KarteUtils.vClick("search_result_order_new")
                                                    }
                                                    context.resources.getString(R.string.order_popular) -> {
                                                        KarteUtils.vClick("search_result_order_popular")
                                                    }
                                                    context.resources.getString(R.string.order_rating) -> {
                                                        KarteUtils.vClick("search_result_order_rating")
                                                    }
                                                    context.resources.getString(R.string.order_recommend) -> {
                                                        KarteUtils.vClick("search_result_order_recommend")
                                                    }
                                                }
                                                // The result is posted right after dismiss, in the
                                                // same click. Its bundle holds the tapped index
                                                // under ARG_CURRENT_INDEX; for example, tapping the
                                                // third row sends 2.
                                                fragment.dismiss()
                                                fragment.setFragmentResult(
                                                    REQUEST_KEY,
                                                    bundleOf(ARG_CURRENT_INDEX to itemSelected.value)
                                                )
                                            },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The selected row is drawn bold in textRed, and every
                                        // other row is drawn normal in laxusBlack.
                                        val isSelected = index == itemSelected.value
                                        val labelTextStyle = MaterialTheme.typography.body1.copy(
                                            fontSize = 16.sp,
                                            color = if (isSelected) UIColor.textRed else UIColor.laxusBlack,
                                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                            lineHeight = 24.sp
                                        )
                                        Text(
                                            text = title,
                                            style = labelTextStyle,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                                // A trailing 24dp white spacer keeps the last row from sitting
                                // flush against the sheet's bottom.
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
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Records a screen view each time the sheet's view is created, after onCreateView returns
        // the ComposeView.
        KarteUtils.view("search/result/sort_order", "並び替え")
    }

    companion object {
        private val TAG = SearchSortOrderDialogFragment::class.java.simpleName
        private const val ARG_TITLES = "titles"
        private const val ARG_CURRENT_INDEX = "current_index"
        private const val REQUEST_KEY = "search_sort_order_dialog"

        /**
         * The titles are copied into an ArrayList so the Bundle holds the list type that onCreate
         * reads back with getStringArrayList. currentIndex is stored as given.
         */
        fun newInstance(sortOrderTitleList: List<String>, currentIndex: Int): SearchSortOrderDialogFragment {
            return SearchSortOrderDialogFragment().apply {
                arguments = bundleOf(
                    ARG_TITLES to ArrayList(sortOrderTitleList),
                    ARG_CURRENT_INDEX to currentIndex,
                )
            }
        }
    }
}
