/*
 * Shows a bottom sheet that lists sort-order titles, highlights the current one and reports the
 * tapped index back to the opener through the fragment result API. The caller builds it with
 * newInstance, which packs the titles and current index into arguments. onCreate unpacks them into
 * fields, and onCreateView draws one tappable row per title inside a Compose view. A tap stores
 * the index, closes the sheet and posts a bundle under a fixed request key, so the opener must
 * listen with that key and read "current_index".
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

class HomeFilterSortOrderDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG = HomeFilterSortOrderDialogFragment::class.java.simpleName

        /**
         * Copies the list into an ArrayList so it can be stored as a string ArrayList, which
         * onCreate reads back with getStringArrayList. The index is stored as given, without any
         * range check.
         */
        fun newInstance(
            sortOrderTitleList: List<String>,
            currentIndex: Int
        ): HomeFilterSortOrderDialogFragment {
            return HomeFilterSortOrderDialogFragment().apply {
                arguments = bundleOf(
                    "titles" to ArrayList(sortOrderTitleList),
                    "current_index" to currentIndex
                )
            }
        }
    }

    /**
     * Set only when arguments exist. Without arguments, reading it in onCreateView throws, so
     * every instance needs arguments like the ones newInstance sets.
     */
    private lateinit var sortOrderTitleList: List<String>
    private var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            sortOrderTitleList = args.getStringArrayList("titles").orEmpty()
            // A missing key falls back to 0, which selects the first row.
            currentIndex = args.getInt("current_index", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                LaxusMaterialTheme {
                    Surface(
                        color = UIColor.dimBackground
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Top edge of the sheet with rounded corners
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(24.dp)
                                    .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                                    .background(
                                        color = UIColor.white
                                    )
                            )
                            // Holds the highlighted row and starts at currentIndex. If
                            // currentIndex falls outside the list, for example 5 with three
                            // titles, no row matches and none is highlighted.
                            val selectedIndexState = remember { mutableStateOf(currentIndex) }
                            // Draws one 62dp row per title in list order, so a row's index equals
                            // the list index returned to the caller.
                            sortOrderTitleList.forEachIndexed { index, title ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(62.dp)
                                        .background(
                                            color = UIColor.white
                                        )
                                        .clickable {
                                            // The state is updated before the result bundle below
                                            // is built, so the bundle carries the tapped index and
                                            // not the starting one.
                                            selectedIndexState.value = index
                                            // The sheet closes first, then the result is posted
                                            // under the "home_filter_sort_order_dialog" request
                                            // key. For example, tapping the third title delivers 2
                                            // to the opener's listener.
                                            dismiss()
                                            // Hand the chosen index back to the caller
                                            setFragmentResult(
                                                "home_filter_sort_order_dialog",
                                                bundleOf("current_index" to selectedIndexState.value)
                                            )
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Runs on each recomposition, so a change to the state
                                    // restyles the rows. The selected row is drawn red and bold,
                                    // and the others black with normal weight.
                                    val isSelected = index == selectedIndexState.value
                                    Text(
                                        text = title,
                                        style = MaterialTheme.typography.body1.copy(
                                            color = if (isSelected) {
                                                UIColor.textRed
                                            } else {
                                                UIColor.laxusBlack
                                            },
                                            fontSize = 16.sp,
                                            fontWeight = if (isSelected) {
                                                FontWeight.Bold
                                            } else {
                                                FontWeight.Normal
                                            },
                                            lineHeight = 24.sp
                                        ),
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                            // A bottom white strip matches the 24dp top edge, so the last row does
                            // not sit flush against the bottom of the sheet.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(24.dp)
                                    .background(
                                        color = UIColor.white
                                    )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logs an analytics view event with a fixed path and label each time the view is created,
        // including after the fragment is recreated.
        KarteUtils.view("search/result/sort_order", "\u4e26\u3073\u66ff\u3048")
    }
}
