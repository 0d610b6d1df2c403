/*
 * Renders the tab row from the view model's page list and keeps the selected tab centered. The
 * selected position drives the highlighted tab and an effect that, on each change, plays haptic
 * feedback, sends a view event, scrolls the row and records the tab's access date. Badges come
 * from asking the view model whether each page's content is updated. Taps do not change the
 * selection here; they are handed to onTabClick.
 */
@file:JvmName("MainSubMiddleTabKt")

package jp.co.es.laxus.home

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.MiddleTab
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator

@Composable
internal fun MiddleTabLayout(
    viewModel: MainPagerViewModel,
    modifier: Modifier = Modifier,
    onTabClick: (itemIndex: Int, pageInfo: PageInfo) -> Unit,
) {
    val position = viewModel.currentPosition.collectAsState()
    val uiState = viewModel.uiState.collectAsState()

    val pageList = uiState.value.pageListResponse.pageList

    val lazyListState = rememberLazyListState()
    val view = LocalView.current
    // Horizontal padding in pixels, used in the centering math below; e.g. at density 2.0 it is
    // 32px.
    val tabsPadding = with(LocalDensity.current) { 16.dp.toPx() } // パディングのサイズ

    // Re-runs on each position change, cancelling any scroll still running for the previous
    // position.
    LaunchedEffect(position.value){
        FeedbackGenerator.impact(view,1)
        viewModel.sendViewEvent()
        // Searches only items currently laid out, matching item keys against the position index.
        val itemInfo = lazyListState.layoutInfo.visibleItemsInfo
            .find {
                it.key == position.value
            }
        if(itemInfo == null){
            DbgLog.d("MiddleTabLayout","change to position=${position.value} scrollBy=null")
            // Off-screen tab has no offset to measure, so it is scrolled to the start of the
            // viewport, not centered.
            lazyListState.animateScrollToItem(position.value)
        }else{
            // Distance from tab center to viewport center; e.g. padding 32, offset 400, size 120,
            // width 720 gives 32+400+60-360 = 132, scrolling forward 132px, while a negative value
            // scrolls back.
            val scrollBy = (tabsPadding+itemInfo.offset+itemInfo.size/2) -
                    lazyListState.layoutInfo.viewportSize.width / 2
            DbgLog.d("MiddleTabLayout","change to position=${position.value} scrollBy=$scrollBy")
            lazyListState.animateScrollBy(scrollBy.toFloat())
        }
        // getOrNull skips recording when the position is past the end of the list, such as before
        // pages load.
        pageList.getOrNull(position.value)?.let { page ->
            viewModel.setTabAccessDate(page.linkUrl)
        }
    }
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(UIColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MiddleTab(
            selectedIndex = position.value,
            tabs = pageList.map { it.pageName },
            badges = pageList.map { viewModel.isTabContentUpdated(it.linkUrl, it.lastUpdatedAt)  },
            backgrounds = pageList.map { it.backgroundColor },
            textColors = pageList.map { it.textColor },
            onSelect = { pos ->
                onTabClick(pos, pageList[pos])
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp),
            lazyListState = lazyListState,
        )
    }
}

/**
 * Draws only the empty theme, with no tab row inside it.
 */
@Composable
@Preview(backgroundColor = 0x80000000, showBackground = true, widthDp = 320)
private fun MiddleTabPreview() {
    LaxusMaterialTheme {
    }
}
