/*
 * Builds the search tab's Compose screens. SearchTopScreen switches between a keyword view and
 * SearchTop, which stacks the category grid, hashtag rows, recent history, banners and footers in
 * one vertical scroll. SearchTagAllScreen lists every hashtag. The components read SearchViewModel
 * flows through collectAsState, so changes there recompose them, and user actions go back to the
 * view model or to the NavController route "search/tags". The category grid measures its own cells
 * to set its height. EposBanner sizes itself from a WebView page and hides on load errors or an
 * unusable size.
 */
package jp.co.es.laxus.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

/**
 * Holds only the log tag used by the composables below.
 */
class SearchTop {
    companion object {
        val TAG: String = SearchTop::class.java.simpleName
    }
}

/**
 * Section header: the title fills the remaining width. Only when isMore is true, a tappable "view
 * more" label on the right calls onMore.
 */
@Composable
fun SearchTopTitle(
    text: String,
    isMore: Boolean = false,
    onMore: () -> Unit = {},
) {
    // The 44dp minimum height and the fillMaxHeight children let both labels center vertically in
    // the same band.
    Box(
        modifier = Modifier
            .background(UIColor.white)
            .padding(top = 8.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        contentAlignment = Alignment.CenterStart) {
        // ラベル
        Row (
            modifier = Modifier
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.CenterStart) {
                Text(
                    text,
                    style = MaterialTheme.typography.subtitle1,
                )
            }
            if (isMore) {
                Box(
                    modifier = Modifier
                        .clickable(onClick = {
                            onMore()
                        })
                        .padding(horizontal = 16.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center) {
                    Text(
                        stringResource(R.string.search_action_hashtag_view_more),
                        style = MaterialTheme.typography.body2.copy(
                            color = UIColor.laxusGrayScale5
                        )
                    )
                }
            }
        }
    }
}

// ハッシュタグ
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchTagAll(
    viewModel: SearchViewModel,
    modifier: Modifier = Modifier,
) {
    // Recomposes whenever the view model's uiState emits, so the chip list always reflects the
    // current tag list.
    val uiState = viewModel.uiState.collectAsState()
    // Wraps every tag into as many lines as needed, since maxItemsInEachRow sets no practical cap,
    // and the whole flow scrolls vertically inside the given modifier.
    FlowRow(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE
    ) {
        // A full-width item in FlowRow takes a line of its own, so this spacer and the closing one
        // add 16dp above and 60dp below the tags instead of sitting beside them.
        Spacer(modifier = Modifier.fillMaxWidth().height(16.dp))
        // Each chip's tap starts a tag search with the Int id that SearchTag parses from the chip.
        uiState.value.tag.forEach { item ->
            SearchTag(
                item,
                modifier = Modifier.padding(top = 8.dp),
                onClick = { id -> viewModel.showTagSearch(id) }
            )
        }
        Spacer(modifier = Modifier.fillMaxWidth().height(60.dp))
    }
}

// ハッシュタグ一覧画面
@Composable
fun SearchTagAllScreen (navController: NavController, viewModel: SearchViewModel) {
    // Logs the view for the tag-list route under the same title the app bar shows.
    KarteViewEvent(
        name = "search/tags",
        title = stringResource(R.string.search_from_hashtag)
    )
    // The back arrow pops this route off navController, and the Scaffold's inner padding is passed
    // on to SearchTagAll.
    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.search_from_hashtag),
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                })
        },
        backgroundColor = UIColor.white,
        content = { paddingValues ->
            SearchTagAll(viewModel, Modifier.padding(paddingValues))
        }
    )
}

// 検索トップ画面
@Composable
fun SearchTopScreen (
    navController: NavController,
    viewModel: SearchViewModel,
    requestFocus: Boolean = false,
) {
    // True while the search bar is focused. It chooses between the keyword list and SearchTop, and
    // it is cleared by the bar's back action or by the system back handler below.
    val isActive = remember { mutableStateOf(false) }
    // The bar's text comes from the view model's query flow. Typing goes to onQueryTextChange and
    // submitting goes to onQueryTextSubmit, so the field is controlled by the view model.
    val query = viewModel.query.collectAsState()
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchTopScreen requestFocus=${requestFocus}")
    }
    Scaffold(
        topBar = {
            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CustomTopAppBar(title = stringResource(R.string.toolbar_search))
                // autoFocus is on when the caller passes requestFocus or while isActive is set.
                // The image-search icon keeps showing its coach mark until the view model records
                // it as displayed, which dismissing it does.
                SearchBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(68.dp)
                        .padding(16.dp),
                    queryText = query.value,
                    onQueryChange = { s -> viewModel.onQueryTextChange(s) },
                    onSearch = { viewModel.onQueryTextSubmit(it) },
                    hint = stringResource(R.string.search_query_hint),
                    autoFocus = (requestFocus || isActive.value),
                    onFocusChanged = { active -> isActive.value = active },
                    trailingContent = {
                        ImageSearchIcon(
                            showCoachMark = !viewModel.isCoachingMarkDisplayed(),
                            onClick = { viewModel.startImageSearch() },
                            onCoachMarkDismiss = { viewModel.setCoachingMarkDisplayed(true) }
                        )
                    },
                    onBackClick = { isActive.value = false },
                )
            }
        },
        backgroundColor = UIColor.white,
        content = { paddingValues ->
            BackHandler(isActive.value) { isActive.value = false }
            if (isActive.value) {
                // BackHandler is enabled only while active, so system back then just leaves the
                // keyword list. When inactive, back presses pass through to normal navigation.
                SearchKeyword(
                    viewModel = viewModel,
                    onClickItem = { keyword -> viewModel.onKeywordSelected(keyword) }
                )
            } else {
                SearchTop(navController = navController, viewModel = viewModel, modifier = Modifier.padding(paddingValues))
            }
        }
    )
}

// 検索トップ画面
@Composable
fun SearchTop(
    navController: NavController,
    viewModel: SearchViewModel,
    modifier: Modifier = Modifier,
) {
    // Loading flag, tags and history all come from this single uiState collection.
    val uiState = viewModel.uiState.collectAsState()
    val scrollState = rememberScrollState()

    // Logs the uiState hash after each successful recomposition, which shows whether a new state
    // object arrived.
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchTop isLoading=${uiState.value.isLoading} uiState=${uiState.value.hashCode()}")
    }
    // Keyed on Unit, so the screen view is logged once each time SearchTop enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        KarteUtils.view("search", "さがす")
    }
    // While isLoading is true, LoadingContent receives the flag, and the scrolling column below is
    // its content.
    LoadingContent(
        isLoading = uiState.value.isLoading,
        modifier = modifier
    ) {
        Column (
            modifier = Modifier
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // カテゴリで探す
            SearchTopTitle(text = stringResource(R.string.search_from_category))
            // A category tap first clears the view model's search info and then opens the category
            // search through navController.
            SearchByCategory(
                categories = viewModel.getCategories(),
                onClick = {
                    viewModel.clearSearchInfo()
                    viewModel.showCategorySearch(it, navController)
                }
            )
            // ハッシュタグで探す
            SearchTopTitle(
                text = stringResource(R.string.search_from_hashtag),
                isMore = true,
                onMore = {
                    navController.navigate("search/tags")
                })
            // The extra chip that SearchByTags appends carries id -1. Tapping it routes to the
            // full tag list instead of starting a tag search.
            SearchByTags(
                allTags = uiState.value.tag,
                onClick = { id ->
                    if (id == -1) {
                        navController.navigate("search/tags")
                    } else {
                        viewModel.showTagSearch(id)
                    }
                }
            )
            // 最近の検索
            SearchTopTitle(text = stringResource(R.string.search_from_recent_search))
            // Rows come from uiState.history, and they recompose when entries are added or
            // removed.
            SearchHistory(viewModel = viewModel)

            BrandHistoryBanner(
                onClick = { viewModel.showBrandHistory() }
            )
            // アソシエーションフッター
            AssociationsFooter()
            // EposBanner
            EposBanner()

            // ボトムバーの余白
            Spacer(modifier = Modifier.height(60.dp))
        }
    }
}

// ハッシュタグ
@Composable
fun SearchByTags(
    allTags: List<SearchParam>,
    onClick: (Int) -> Unit = {}
) {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchByTags")
    }
    // The three chip rows share one horizontal scroll, so they move together sideways.
    Box(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .horizontalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Shows at most 14 tags plus a "view more" chip whose id is "-1", so there are up to
            // 15 chips in all.
            val partialList = allTags.take(14).toMutableList()
            partialList.add(SearchParam(id = "-1", title = stringResource(R.string.search_action_hashtag_view_more)))
            // Rows are filled by index modulo 3, so chips run down the columns. With 15 chips, row
            // 0 gets indices 0,3,6,9,12, row 1 gets 1,4,7,10,13 and row 2 gets 2,5,8,11,14, where
            // 14 is the "more" chip. With 4 tags, the 5 chips split as 0,3 / 1,4 / 2.
            SearchByTagsRow(partialList, 3, 0, onClick)
            SearchByTagsRow(partialList, 3, 1, onClick)
            SearchByTagsRow(partialList, 3, 2, onClick)
        }
    }
}

/**
 * Draws one row from the chips whose index leaves remainder offset when divided by hop. Only the
 * first chip in the row gets the 16dp start inset that lines the rows up with the screen edge.
 */
@Composable
fun SearchByTagsRow(
    params: List<SearchParam>,
    hop: Int,  // 行数
    offset: Int,  // この行の位置
    onClick: (Int) -> Unit = {}
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        params.filterIndexed { index, _ -> index % hop == offset }.forEachIndexed { rowIndex, item ->
            SearchTag(
                item,
                modifier = if (rowIndex == 0) Modifier.padding(start = 16.dp) else Modifier,
                onClick = onClick
            )
        }
    }
}

@Composable
fun SearchTag(
    param: SearchParam,
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit = {}
) {
    // The string id is parsed to an Int for onClick: "-1" yields -1, and an id that is not a
    // number yields 0.
    Box(
        modifier = modifier
            .heightIn(min = 34.dp)
            .background(UIColor.grayBackground, RoundedCornerShape(20.dp))
            .border(width = 0.5f.dp, color = UIColor.grayBackground, shape = RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .clickable { onClick(param.id.toIntOrNull() ?: 0) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = param.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.subtitle2,
            maxLines = 1,
        )
    }
}

// 検索履歴
@Composable
fun SearchHistory(
    viewModel: SearchViewModel,
) {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchHistory")
    }
    val uiState = viewModel.uiState.collectAsState()
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When history is empty, a single placeholder row shows the no-history text. It has no
        // delete label, and its default onClick does nothing.
        if (uiState.value.history.isNotEmpty()) {
            // Each row passes its item and list position to searchFromHistory, while delete
            // removes by item, not by index.
            uiState.value.history.forEachIndexed { index, item ->
                SearchHistoryRow(
                    item,
                    onClick = { viewModel.searchFromHistory(item, index) },
                    onDelete = { viewModel.removeHistory(item) }
                )
            }
        } else {
            SearchHistoryRow(
                SearchInfo(searchKeyword = stringResource(R.string.search_from_recent_no_history)),
                isDelete = false
            )
        }
    }
}

/**
 * History row: tapping the label area calls onClick, and the red delete label, shown only when
 * isDelete is true, calls onDelete. A divider follows every row.
 */
@Composable
fun SearchHistoryRow(
    info: SearchInfo,
    isDelete: Boolean = true,
    onClick: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchHistoryRow title = ${info.title}")
    }
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // ラベル
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .heightIn(min = 56.dp)
                    .weight(1f)
                    .clickable(onClick = { onClick() }),
                contentAlignment = Alignment.CenterStart) {
                // Long history titles are cut to one line with an ellipsis so the delete label
                // keeps its place.
                Text(
                    info.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Normal)
                )
            }
            // 削除ボタン
            if (isDelete) {
                Box(
                    modifier = Modifier
                        .padding(start = 32.dp, end = 16.dp)
                        .heightIn(min = 56.dp)
                        .clickable(onClick = { onDelete() }),
                    contentAlignment = Alignment.CenterEnd) {
                    Text(
                        stringResource(R.string.search_action_delete),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2.copy(color = UIColor.textRed)
                    )
                }
            }
        }
        DividerLine()
    }
}

// カテゴリで探す
@Composable
fun SearchByCategory(
    categories: List<SearchItem>,
    onClick: (SearchItem) -> Unit
) {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchByCategory")
    }
    val cellPadding = 5.dp
    val contentPadding = 16.dp
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // Starts at the screen height and is replaced once the cells have reported their measured
    // heights.
    val contentHeightDp = remember { mutableStateOf(screenHeight) }
    // スクロールのスペース確保のため更新時にサイズ調整
    val cellHeight = remember { mutableStateListOf<Dp>() }
    // Re-runs whenever the list of reported heights changes. Each group of three heights is one
    // grid row, which adds a gap plus its tallest cell. Height is applied before padding, so the
    // total must include both 16dp paddings, and one gap is removed because spacedBy puts gaps
    // only between rows. Example with six cells whose rows peak at 86dp and 90dp:
    // (5+86)+(5+90)=186, plus 32, minus 5, gives 213dp.
    LaunchedEffect(cellHeight.toList()) {
        var height = 0.dp
        cellHeight.chunked(3).forEach { page ->
            height += cellPadding + page.max()
        }
        contentHeightDp.value = height + contentPadding * 2 - cellPadding
        DbgLog.d(SearchTop.TAG, "SearchByCategoryCell contentHeightDp=${contentHeightDp.value}")
    }
    // The grid sits inside SearchTop's verticalScroll column, which would otherwise measure it
    // with unbounded height. The explicit height keeps the grid bounded, sized to show every row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .height(contentHeightDp.value)
            .padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(cellPadding),
        horizontalArrangement = Arrangement.spacedBy(cellPadding),
    ) {
        // Heights are stored by item index, and the list is padded with 0dp up to that index.
        // Writing only when the value differs keeps the height effect from restarting when a
        // layout repeats unchanged.
        itemsIndexed(categories) { index, item ->
            SearchByCategoryCell(item, onClick = onClick, onHeightChange =  { height ->
                while (cellHeight.size <= index) cellHeight.add(0.dp)
                if (cellHeight[index] != height) cellHeight[index] = height
            })
        }
    }
}

@Composable
fun SearchByCategoryCell(
    item: SearchItem,
    onClick: (SearchItem) -> Unit = {},
    onHeightChange: (Dp) -> Unit = {}, // Pixelで返ってくるようなのでDp単位に戻して返す
) {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: SearchByCategoryCell item=${item.title}")
    }
    val localDensity = LocalDensity.current
    // onGloballyPositioned fires after layout, so the grid receives a new height whenever a cell's
    // measured size changes, for example when its title wraps differently.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 86.dp)
            .background(UIColor.grayBackground, RoundedCornerShape(5.dp))
            .clip(RoundedCornerShape(5.dp))
            .clickable { onClick(item) }
            .onGloballyPositioned { coordinates ->
                with(localDensity) {
                    onHeightChange(coordinates.size.height.toDp())
                }
            }, contentAlignment = Alignment.TopStart) {
        Column (
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = item.title,
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 4.dp)
            )
            Text(
                text = item.title,
                modifier = Modifier
                    .padding(bottom = 8.dp),
                style = MaterialTheme.typography.subtitle2,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        // A "new" badge is overlaid at the cell's top-right corner only when showBadge is set.
        if (item.showBadge) {
            Image(
                painter = painterResource(id = R.drawable.ic_new_badge),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
            )
        }
    }
}

/**
 * アソシエーションフッター
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun AssociationsFooter() {
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: AssociationsFooter")
    }
    // Applies LaxusMaterialTheme itself, so the typography below comes from that theme in previews
    // as well as inside SearchTop.
    LaxusMaterialTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp)
            ) {
                // Three association logo rows, a 1dp divider and two award lines all share the
                // same 16dp bottom padding.
                val bottomPadding = 16.dp
                Text(text = stringResource(R.string.association_associations), style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(bottom = bottomPadding))
                AssociationsFooterRow(R.drawable.logo_aq_main, R.string.association_aq, Modifier.padding(bottom = bottomPadding))
                AssociationsFooterRow(R.drawable.logo_sharing_economy_trust_mark,
                    R.string.association_trust, Modifier.padding(bottom = bottomPadding))
                AssociationsFooterRow(R.drawable.logo_food_co_main, R.string.association_food_co, Modifier.padding(bottom = bottomPadding))
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .padding(bottom = bottomPadding)
                    .height(1.dp)
                    .background(UIColor.border))
                AwardsFooterRow(R.string.association_award_aq, Modifier.padding(bottom = bottomPadding))
                AwardsFooterRow(R.string.association_award_food_co, Modifier.padding(bottom = bottomPadding))
            }
        }
    }
}

@Composable
fun AssociationsFooterRow(
    @DrawableRes id: Int,
    @StringRes strId: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Only the trust-mark row is clickable. It opens a fixed web address with an ACTION_VIEW
    // intent, and the system picks the app that handles it.
    val newModifier = if (id == R.drawable.logo_sharing_economy_trust_mark) {
        modifier.clickable {
            val url = "https://sharing-economy.jp/"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    } else {
        modifier
    }
    Row(modifier = newModifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 画像
        Box(modifier = Modifier
            .width(120.dp),
            contentAlignment = Alignment.Center
        ) {
            // The logo is scaled to fit within the 120dp-wide box, so all three logos occupy the
            // same column width.
            Image(
                painter = painterResource(id = id),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
        // 文字
        Text(
            text = stringResource(id = strId),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp),
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
fun AwardsFooterRow(
    @StringRes strId: Int,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each award line is the shared symbol string followed by the award text in laxusGold, 3dp
        // apart.
        Text(
            text = stringResource(R.string.logo_laxus_awards_symbol),
            style = MaterialTheme.typography.body1
        )
        Text(
            text = stringResource(strId),
            modifier = Modifier.padding(start = 3.dp),
            style = MaterialTheme.typography.subtitle2.copy(color = UIColor.laxusGold)
        )
    }
}

/**
 * ブランドヒストリー バナー
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun BrandHistoryBanner(
    onClick: () -> Unit = {},
){
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: BrandHistoryBanner")
    }
    LaxusMaterialTheme {
        Box( modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(), contentAlignment = Alignment.Center ) {
            // A fixed 328x59dp image. The clickable modifier comes after the padding, so only the
            // image area, not the 16dp margins, responds to taps.
            Image(
                painter = painterResource(id = R.drawable.banner_brand_history),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .width(328.dp)
                    .height(59.dp)
                    .clickable {
                        onClick()
                    }
            )
        }
    }
}

/**
 * Epos バナー
 */
@Composable
fun EposBanner() {
    // Stays true until a main-frame load error or an unusable page size sets it false. Once it is
    // false, the AndroidView leaves composition and its onRelease destroys the WebView.
    val visible = remember { mutableStateOf(true)}
    SideEffect {
        DbgLog.d(SearchTop.TAG, "Compose: EposBanner visible: ${visible.value}")
    }
    // The banner page's address is built from the configured API base with this path.
    val url = AppConfig.getApiURL("/search/banner_area")
    Box( modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.Center ) {
        if (visible.value) {
            AndroidView(
                factory = { context ->
                    val webView = WebView(context).apply {
                        // JavaScript is enabled and the app's WebView user agent is set before any
                        // page loads, because loadUrl runs in the factory right afterwards.
                        this.settings.javaScriptEnabled = true
                        this.settings.userAgentString = AppConfig.getWebViewUserAgent(context)
                        this.webViewClient = object : WebViewClient() {
                            // 読み込み時エラー
                            override fun onReceivedError(
                                view: WebView?,
                                request: WebResourceRequest?,
                                error: WebResourceError?
                            ) {
                                DbgLog.d(SearchTop.TAG, if (request != null) "url: ${request.url}" else "error")
                                DbgLog.d(SearchTop.TAG, "描画NG")
                                // This callback also fires for failing sub-resources; only an error
                                // on the main document hides the whole banner. Since visible is
                                // remembered, it stays false for as long as EposBanner stays in
                                // composition.
                                if (request?.isForMainFrame != true) return
                                visible.value = false
                            }

                            override fun onPageFinished(view: WebView?, url: String?) { // 読み込み完了時
                                // Resizes the WebView's parent FrameLayout so the page fits at the
                                // banner width. scale is the view width over contentWidth, and the
                                // new height is contentHeight times scale. For a 984px-wide view
                                // showing a page 328 wide and 67 tall, scale is 3.0 and the frame
                                // becomes 984x201px. A height of 0 or less falls back to the
                                // view's current height. Nothing is resized unless the context is
                                // an Activity and the parent is a FrameLayout.
                                view?.let { view ->
                                    (view.context as? Activity)?.runOnUiThread {
                                        view.disableScrollShadow()
                                        (view.parent as? FrameLayout)?.let { parent ->
                                            val scale = (view.width.toFloat()) / (view.contentWidth).toFloat()
                                            // 0/0 gives NaN, which happens when neither the view
                                            // nor the page has a width yet.
                                            if (!scale.isNaN()) {
                                                val h = view.contentHeight * scale
                                                DbgLog.d(SearchTop.TAG, "W=${view.contentWidth}/${view.width} H=${view.contentHeight}/${h} Scale=${scale}")
                                                parent.layoutParams = ViewGroup.LayoutParams(view.width, (if (h > 0) h else view.height * 1.0f).toInt())
                                            } else {
                                                // scaleが計算出来ないときは非表示にして狭い領域で表示するのを回避する
                                                DbgLog.d(SearchTop.TAG, "描画NG: scale=NaN")
                                                visible.value = false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    FrameLayout(context).apply {
                        // The WebView is wrapped in a FrameLayout so that onPageFinished has a
                        // parent whose layoutParams it can replace with the computed size.
                        this.addView(webView)
                        webView.loadUrl(url)
                    }
                },
                modifier = Modifier
                    .padding(top = 32.dp)
                    .width(328.dp)
                    .height(67.dp)
                    .clip(RoundedCornerShape(5.dp)),
                onRelease = { frame ->
                    (frame.getChildAt(0) as? WebView)?.destroy()
                },
                update = {
                    it.run {
                         (parent as? FrameLayout)?.let {frame ->
                             DbgLog.d(SearchTop.TAG, "Compose: EposBanner update W=${this.width} h=${frame.layoutParams.height} C=${frame.childCount} idx=${frame.indexOfChild(this)}")
                         }
                    }
                }
            )
        }
    }
}

/**
 * EPOS バナーの表示状態を設定
 */
internal fun setEposBannerVisible(state: MutableState<Boolean>, visible: Boolean) {
    // Writes the flag directly, and composables that read the same state recompose with the new
    // value.
    state.value = visible
}

/**
 * スクロール端の影 (オーバースクロール表示) を出さない
 */
private fun WebView.disableScrollShadow() {
    // Called from onPageFinished through the Activity's runOnUiThread, so it applies after each
    // page load.
    overScrollMode = View.OVER_SCROLL_NEVER
}
