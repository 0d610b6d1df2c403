/*
 * Shows a bottom-sheet dialog where the favorites list can be narrowed by a filter picked from
 * tabbed pages. The fragment hosts a ComposeView. FavoriteFilterList reads the filterMap and
 * currentFilter state from FavoriteViewModel, turning each map key into a tab and each map value
 * into a page of FilterItem rows. Tapping a tab animates the pager. Tapping a row reports the
 * click through KarteUtils, passes the filter to onFilterChanged and then dismisses the dialog.
 * The current page's scroll position is sent back to the fragment to switch sheet dragging on or
 * off.
 */
package jp.co.es.laxus.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.compose.LaxusMaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.MiddleTab
import jp.co.es.laxus.compose.NotifierOnScrollToTop
import jp.co.es.laxus.compose.UIColor
import kotlinx.coroutines.launch

/**
 * お気に入りの絞り込みダイアログ。[FavoriteFilterList] をボトムシートで表示し、項目が選ばれたら閉じる。
 */
@AndroidEntryPoint
class FavoriteFilterDialogFragment : Hilt_FavoriteFilterDialogFragment() {

    /**
     * Null before the dialog exists or when it is not a BottomSheetDialog; callers then do nothing.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    /**
     * Builds the UI as a ComposeView in code instead of inflating a layout, so inflater and
     * container go unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, so the content
        // lives exactly as long as the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            LaxusMaterialTheme {
                // The tabs sit above the pager, so both are stacked in one column.
                Column(modifier = Modifier.fillMaxWidth().background(UIColor.white)) {
                    // The dismiss callback uses dismissAllowingStateLoss, so a tap that arrives
                    // after the fragment's state has been saved still closes the dialog instead of
                    // throwing.
                    FavoriteFilterList(
                        // The sheet can be dragged down only while the list is scrolled to its top.
                        onScrollToTop = { bottomSheetDialogBehavior?.isDraggable = it },
                        onDismissEvent = { dismissAllowingStateLoss() },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers call newInstance() directly on the class, without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance() = FavoriteFilterDialogFragment()
    }
}

/**
 * Tabs and pages come from the same map, so tab i and page i both refer to entry i in the map's
 * iteration order.
 */
@Composable
fun FavoriteFilterList(
    model: FavoriteViewModel = hiltViewModel(),
    onScrollToTop: (isTrue: Boolean) -> Unit,
    onDismissEvent: () -> Unit
) {
    val filterMapList = model.filterMap.collectAsState()
    val currentFilter = model.currentFilter.collectAsState()
    // pageCount is a lambda, so the pager picks up a new page count whenever filterMap emits a map
    // of a different size.
    val pagerState = rememberPagerState(pageCount = { filterMapList.value.size })
    val scope = rememberCoroutineScope()

    Box(contentAlignment = Alignment.BottomStart) {
        MiddleTab(
            selectedIndex = pagerState.currentPage,
            tabs = filterMapList.value.keys.toList(),
            onSelect = { page ->
                scope.launch {
                    // animateScrollToPage suspends until the animation ends, so it runs in the
                    // composition-scoped coroutine scope, which is cancelled if this composable
                    // leaves the composition.
                    pagerState.animateScrollToPage(page)
                }
            },
            modifier = Modifier.fillMaxWidth().heightIn(44.dp)
        )
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize()
    ) {
        // Takes the it-th value in the same order as the tab keys; for example, with keys [A, B],
        // page 1 shows the list stored under B.
        val filterList = filterMapList.value.values.toList()[it]
        // Each page keeps its own list state, and only the current page reports reaching its top.
        val listState = rememberLazyListState()

        // Padding is start 16, top 24, end 16 and bottom 60 dp, so the last row can scroll clear
        // of the sheet's bottom edge.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 24.dp, 16.dp, 60.dp)
        ) {
            // Each row is keyed by its filter's value text, so rows keep their identity when the
            // list updates; LazyColumn requires these keys to be unique within a page.
            this.items(
                count = filterList.size,
                key = { index -> filterList[index].value }
            ) { index ->
                val filter = filterList[index]
                // Selection is an equality check against the view model's current filter, so only
                // a row equal to it gets the red text and dot.
                val isSelected = filter == currentFilter.value
                FilterItem(
                    text = filter.value,
                    isSelected = isSelected,
                    count = filter.size,
                    onClick = {
                        KarteUtils.favoriteClick("action_narrow_down_favorite")
                        model.onFilterChanged(filter)
                        onDismissEvent()
                    }
                )
            }
        }
        // Pages next to the current one can be composed during a swipe; this check stops them from
        // reporting their own scroll state and overriding whether the sheet can be dragged.
        if (it == pagerState.currentPage) {
            NotifierOnScrollToTop(
                state = listState,
                onScrollToTop = onScrollToTop
            )
        }
    }
}

/**
 * Draws one row at least 54 dp tall whose full width is the tap target, with the text
 * start-aligned by the Row and padding.
 */
@Composable
fun FilterItem(
    text: String,
    count: Int,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 54.dp)
            .background(UIColor.white)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.body1.copy(
                    color = if (isSelected) UIColor.textRed
                    else UIColor.laxusBlack,
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                ),
                textAlign = TextAlign.Center,
            )
        }

        // The selected row also gets an 8 dp red circle at its end, vertically centred.
        if (isSelected) {
            Box(
                Modifier
                    .padding(end = 16.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(UIColor.textRed)
                    .align(Alignment.CenterEnd)
            )
        }
    }
}
