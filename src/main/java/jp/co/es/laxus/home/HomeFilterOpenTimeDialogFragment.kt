/*
 * Shows a bottom sheet that lists the option titles passed in through its arguments and highlights
 * the selected one. newInstance packs the titles and the starting index into arguments, and
 * onCreate unpacks them before onCreateView builds the Compose list from openTimeTitleList.
 * Tapping a row stores that row's index in the activity-scoped HomeFilterViewModel, dismisses the
 * sheet, and posts the same index as a fragment result. Create the sheet through newInstance:
 * without arguments openTimeTitleList is never set, and onCreateView throws when it reads it.
 */
package jp.co.es.laxus.home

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.utils.DbgLog

class HomeFilterOpenTimeDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set only in onCreate from the "titles" argument; if that key is absent the list is empty and
     * the sheet shows no rows.
     */
    lateinit var openTimeTitleList: List<String>
    /**
     * Stays 0 when there are no arguments at all, but becomes 1 when arguments exist without
     * "current_index"; it only seeds the highlight and is not changed by taps.
     */
    var currentIndex = 0
    /**
     * Scoped to the host activity, so the index written on a tap is still readable there after
     * this sheet is dismissed.
     */
    private val viewModel by activityViewModels<HomeFilterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        DbgLog.d(TAG, "onViewCreated")
        super.onCreate(savedInstanceState)

        arguments?.let {
            openTimeTitleList = it.getStringArrayList("titles") ?: emptyList()
            // newInstance always writes this key, so the fallback of 1 applies only to fragments
            // built some other way.
            currentIndex =    it.getInt("current_index", 1)
        }

        DbgLog.d(TAG, "onViewCreated currentIndex = $currentIndex")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                LaxusMaterialTheme {
                    Surface(color = UIColor.dimBackground) {
                        Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                        ) {
                            // This white strip with rounded top corners sits on the dimBackground
                            // surface, so the sheet's top edge looks rounded.
                            Box(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .height(24.dp)
                                            .clip(
                                                    RoundedCornerShape(
                                                            topStart = 5.dp,
                                                            topEnd = 5.dp
                                                    )
                                            )
                                            .background(UIColor.white)
                            )

                            // remember seeds the selection from currentIndex only on first
                            // composition and keeps it across recompositions; writing to it
                            // recomposes the rows so the highlight moves.
                            val openTimeSelectedIndex  = remember { mutableStateOf(currentIndex) }

                            // Each title gets a 62dp row, and its position in the list is the
                            // index reported. For example, with titles ["A", "B", "C"], tapping
                            // "B" sends 1.
                            openTimeTitleList.forEachIndexed { index, title ->
                                Box(
                                        modifier = Modifier
                                                .fillMaxWidth()
                                                .height(62.dp)
                                                .background(UIColor.white)
                                                .clickable {
                                                    openTimeSelectedIndex.value = index
                                                    DbgLog.d(TAG, "currentIndex = ${openTimeSelectedIndex.value}")
                                                    // The view model is updated before dismiss and
                                                    // before the result is posted, so both places see
                                                    // the same index.
                                                    viewModel.updateOpenTimeIndex(openTimeSelectedIndex.value)
                                                    dismiss()
                                                    // The result goes out under
                                                    // "search_sort_order_dialog" with the index in
                                                    // "current_index". A host must listen on that key to
                                                    // receive it.
                                                    setFragmentResult(
                                                            "search_sort_order_dialog",
                                                            bundleOf("current_index" to openTimeSelectedIndex.value)
                                                    )

                                                }, Alignment.Center
                                ) {
                                    // The selected row is drawn bold in textRed and every other
                                    // row in normal laxusBlack. If the starting index is outside
                                    // the list, no row is highlighted until one is tapped.
                                    val isSelected = index == openTimeSelectedIndex.value
                                    val textStyle = MaterialTheme.typography.body1.copy(
                                            fontSize = 16.sp,
                                            color = if (isSelected) UIColor.textRed else UIColor.laxusBlack,
                                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                            lineHeight = 24.sp
                                    )

                                    Text(
                                            text = title,
                                            style = textStyle,
                                            textAlign = TextAlign.Center
                                    )
                                }
                            }

                            // A white bottom spacer matches the 24dp top strip.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sends an analytics view event with a fixed screen path and label each time the view is
        // created.
        KarteUtils.view("search/result/sort_order", "並び替え")
    }

    companion object {

        private val TAG = HomeFilterOpenTimeDialogFragment::class.java.simpleName

        /**
         * The titles are copied into an ArrayList and stored under the same keys that onCreate
         * reads back.
         */
        fun newInstance(openTimeTitleList: List<String>, currentIndex: Int): HomeFilterOpenTimeDialogFragment =
                HomeFilterOpenTimeDialogFragment().apply {
                    arguments = bundleOf(
                            "titles" to ArrayList(openTimeTitleList),
                            "current_index" to currentIndex
                    )
                }
    }
}
