/*
 * Renders a special-feature page as a vertically scrolling list of image panels, each optionally
 * followed by horizontal carousels of products or child panels. FeatureList reads the page from
 * the view model's state flow, reloads it on pull-to-refresh, and hands its caller a scroll-to-top
 * action. The two carousel composables draw the horizontal rows and pass taps back up through
 * callbacks. Both carousels attach suppressPaging, which turns off user input on the activity's
 * mGoodsBase while a finger is down, so a horizontal swipe inside a row does not also switch tabs.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import kotlinx.coroutines.launch

/**
 * 特設商品一覧カルーセル
 */
@Composable
internal fun FeatureListProductCarousel(
    productList: List<ProductInfo>,
    referer: ProductListReferer? = null,
    onClick: (ProductInfo) -> Unit = {}
) {
    // Items are a fixed 140dp wide with 16dp gaps and a 16dp inset at both ends, so the row only
    // scrolls once the products are wider than the screen.
    LazyRow(
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .padding(top = 8.dp, bottom = 15.dp)
            // MainActivity mGoodsBase 左右スワイプによるタブ遷移の抑止
            .pointerInput(Unit) {
                // Keyed on Unit, so the pointer handler starts once and is not restarted when
                // productList changes.
                suppressPaging()
            }
    ) {
        // 商品一覧
        items(productList) { product ->
            ProductItem(
                info = product,
                referer = referer,
                values = PaddingValues(horizontal = 10.dp),
                modifier = Modifier.width(140.dp),
                onClick = {
                    onClick(product)
                }
            )
        }
    }
}

/**
 * 特設パネルカルーセル
 */
@Composable
internal fun FeatureListPanelCarousel(
    panelList: List<PanelInfo>,
    onPanelClick: (PanelInfo) -> Unit = {}
) {
    // Uses the same layout and swipe suppression as the product carousel, but each cell is a plain
    // 140dp square image with 5dp rounded corners.
    LazyRow(
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .padding(top = 8.dp, bottom = 15.dp)
            // MainActivity mGoodsBase 左右スワイプによるタブ遷移の抑止
            .pointerInput(Unit) {
                suppressPaging()
            }
    ) {
        // パネル一覧
        items(panelList) { panel ->
            AsyncImage(
                model = panel.imgUrl,
                contentDescription = panel.imgAlt,
                modifier = Modifier
                    .width(140.dp)
                    .height(140.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Indication is null, so a tap shows no ripple and only fires the
                        // callback.
                        onPanelClick(panel)
                    },
            )
        }
    }
}

/**
 * The opt-in is required because the Material pullRefresh APIs are marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun FeatureList(
    viewModel: MainPagerViewModel,
    onPanelClick: (PanelInfo) -> Unit = {},
    onProductClick: (ProductInfo, PanelInfo) -> Unit = { _: ProductInfo, _: PanelInfo -> },
    onScrollToTop: (() -> Unit) -> Unit = {},
    referer: ProductListReferer? = null
) {
    // Collecting the flow as state makes this composable recompose whenever the view model emits a
    // new page state, which rebuilds the panel list below.
    val uiState = viewModel.pageUiState.collectAsState()
    val pageInfo = uiState.value.pageInfo

    // プルリフレッシュの状態
    var isRefreshing by remember { mutableStateOf(false) }
    // This scope is tied to the composition, so a refresh still running is cancelled when
    // FeatureList leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // プルリフレッシュを開始する際に呼び出す関数
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            coroutineScope.launch {
                isRefreshing = true
                // 特設ページを最新化
                val pageInfo = uiState.value.pageInfo
                // Reads uiState again instead of using the outer pageInfo, so the URL is the one
                // current when the refresh fires, not one captured by an earlier composition.
                viewModel.refreshPanelList(pageInfo.url)
                // Both assignments run in the same coroutine, so the indicator stays visible for
                // as long as refreshPanelList takes to return.
                isRefreshing = false
            }
        }
    )

    // The pullRefresh modifier on this parent receives the scroll that the LazyColumn cannot use
    // at its top edge, and that leftover scroll drives the pull gesture.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
    ) {
        // Bridges Compose nested scrolling to the View nested scroll system, so a hosting View
        // parent can react to this list's scrolling.
        val connection = rememberNestedScrollInteropConnection()
        val listState = rememberLazyListState()
        val listCoroutineScope = rememberCoroutineScope()

        // Runs on every composition of this Box content and gives the caller a fresh lambda that
        // jumps the list to the first panel without animation.
        onScrollToTop {
            listCoroutineScope.launch {
                listState.scrollToItem(0)
            }
        }

        LazyColumn(
            modifier = Modifier
                .nestedScroll(connection),
            state = listState,
        ) {
            // 特設リスト
            items(pageInfo.panelList) { panel ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 上余白
                    Spacer(modifier = Modifier.height(panel.paddingTop.dp))

                    // 特設画像パネル
                    AsyncImage(
                        model = panel.imgUrl,
                        contentDescription = panel.imgAlt,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onPanelClick(panel)
                            }
                    )

                    // 商品一覧がある場合に商品一覧カルーセル表示
                    if (!panel.productList.isNullOrEmpty()) {
                        // Product taps are reported together with the panel that owns the
                        // carousel.
                        FeatureListProductCarousel(
                            productList = panel.productList,
                            referer = referer,
                            onClick = { product ->
                                onProductClick(product, panel)
                            }
                        )
                    }

                    // 配下のパネル一覧がある場合にパネルカルーセル表示
                    if (!panel.panelList.isNullOrEmpty()) {
                        // Taps on child panels go through the same onPanelClick as top-level
                        // panels, so the caller cannot tell which level was tapped.
                        FeatureListPanelCarousel(
                            panelList = panel.panelList,
                            onPanelClick = { onPanelClick(it) }
                        )
                    }

                    // 下余白
                    Spacer(modifier = Modifier.height(panel.paddingBottom.dp))
                }
            }

            item {
                // Adds a 16dp gap after the last panel so its content does not sit against the
                // bottom edge.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // プルリフレッシュインジケーター
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * 押下中は MainActivity mGoodsBase のユーザー操作を無効化し、離したら有効化する
 */
suspend fun PointerInputScope.suppressPaging() {
    awaitPointerEventScope {
        // The loop runs for as long as the pointer input coroutine lives and ends only when that
        // coroutine is cancelled as the modifier leaves composition.
        while (true) {
            // Events are read in the default pass and never consumed, so the LazyRow still
            // receives them and scrolls normally.
            val event = awaitPointerEvent()
            when (event.type) {
                // If MainActivity.instance, its toolbar or mGoodsBase is null, the press changes
                // nothing.
                PointerEventType.Press -> MainActivity.instance?.toolbar?.let { toolbar ->
                    toolbar.mGoodsBase?.setUserInputEnabled(false)
                }
                // Release re-enables input and pairs with the Press branch. Moves and other event
                // types fall through to the empty else branch.
                PointerEventType.Release -> MainActivity.instance?.toolbar?.let { toolbar ->
                    toolbar.mGoodsBase?.setUserInputEnabled(true)
                }
                else -> {}
            }
        }
    }
}
