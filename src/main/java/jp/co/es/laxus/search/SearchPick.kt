/*
 * Provides the Compose UI for choosing search parameters such as brand, size, category, color and
 * weight. SearchPickScreen builds a top bar, an optional brand search bar and, for the brand page,
 * a two-page pager around SearchPick. SearchPick lists the view model's categoryParams as
 * SearchPickItem rows. Checking a row goes through addSelectedId and removeSelectedId, and a local
 * buttonEnabled state drives the submit button. For brands, StickyHeader rows mark each section
 * change, and IndexList turns touches on a right-edge strip into scrolls via
 * getPositionForSection. SearchPickImage picks between a remote image, a color circle and a
 * drawable resource.
 */
package jp.co.es.laxus.search

import android.content.res.Resources
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.AutoSizeableText
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.MiddleTab
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.rememberSavableListState
import jp.co.es.laxus.favorites.FavoriteButton
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.utils.ColorStrUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.views.CircleView
import kotlin.math.min
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Only supplies the log TAG that IndexList uses.
 */
class SearchPick {

    companion object {
        val TAG = SearchPick::class.java.simpleName
    }

}

/**
 * Draws one selectable row. For most modes the whole row toggles the checkbox. In mode 3 a
 * favorite button replaces the checkbox, and tapping the row calls onFavoriteClick instead. For
 * example, a COLOR row is at least 70dp tall and shows a 44dp swatch, while a WEIGHT row gets a
 * 0dp image, so its image box is left out.
 */
@Composable
fun SearchPickItem(
    type: SearchItem.SearchType = SearchItem.SearchType.SEARCH_ITEM_BRAND,
    mode: Int = 0,
    param: SearchParam,
    checked: Boolean = false,
    isFavorite: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    onFavoriteClick: () -> Unit = {}
) {
    // The same value sets the image box's width and height and the row's minimum height.
    val imageWidth = when (type) {
        SearchItem.SearchType.SEARCH_ITEM_BRAND -> 100.dp
        SearchItem.SearchType.SEARCH_ITEM_SIZE -> 120.dp
        SearchItem.SearchType.SEARCH_ITEM_CATEGORY -> 100.dp
        SearchItem.SearchType.SEARCH_ITEM_COLOR -> 70.dp
        SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> 100.dp
        else -> 100.dp
    }
    val imageSize = when (type) {
        SearchItem.SearchType.SEARCH_ITEM_BRAND -> 76.dp
        SearchItem.SearchType.SEARCH_ITEM_SIZE -> 120.dp
        SearchItem.SearchType.SEARCH_ITEM_CATEGORY -> 100.dp
        SearchItem.SearchType.SEARCH_ITEM_COLOR -> 44.dp
        SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> 0.dp // 重さは表示なし
        else -> 76.dp
    }
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(bounded = true)
    // Keyed on checked and the callbacks, so the lambda always negates the current checked value.
    // The Boolean that toggleable passes in is ignored.
    val onClick = remember(mode, onCheckedChange, checked, onFavoriteClick) {
        { _: Boolean ->
            if (mode != 3) {
                onCheckedChange(!checked)
            } else {
                onFavoriteClick()
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightIn(min = imageWidth)
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = indication,
                role = Role.Checkbox,
                onValueChange = onClick
            )
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only WEIGHT, with a 0dp image size, skips the image box, so its text starts right after
        // the start padding.
        if (0.dp < imageSize) {
            Box(
                modifier = Modifier.width(imageWidth)
                    .height(imageWidth),
                contentAlignment = Alignment.Center
            ) {
                SearchPickImage(
                    param,
                    modifier = Modifier.width(imageSize).height(imageSize),
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight().padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = param.title,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, lineHeight = 20.sp)
            )
            val description = param.description
            // "#"で始まる説明はカラーコードなので表示しない
            if (!description.isNullOrEmpty() && !description.startsWith("#")) {
                Text(
                    modifier = Modifier.padding(top = 3.dp),
                    text = description,
                    style = MaterialTheme.typography.body1.copy(
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        color = UIColor.laxusGrayScale5
                    )
                )
            }
        }
        if (mode != 3) {
            // A null onCheckedChange makes the Checkbox display-only, so taps reach the row's
            // toggleable and a checkbox tap cannot be handled twice.
            Checkbox(
                checked = checked,
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(
                    checkedColor = UIColor.laxusGold,
                    uncheckedColor = UIColor.laxusGold,
                    checkmarkColor = UIColor.white
                ),
                modifier = Modifier.padding(end = 24.dp).width(24.dp).height(24.dp)
                    .align(Alignment.CenterVertically)
            )
        } else {
            // The button calls onFavoriteClick directly, and a row tap in this mode does the same
            // through toggleable.
            FavoriteButton(isFavorite = isFavorite, onClick = { onFavoriteClick() })
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Checks run in this order: a thumbnail beginning with "http" loads remotely, then a description
 * beginning with "#" draws a color circle, then any other non-empty thumbnail is looked up as a
 * drawable name. If none apply, nothing is drawn.
 */
@Composable
fun SearchPickImage(param: SearchParam, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    if (param.thumbnail?.startsWith("http") == true) {
        AsyncImage(
            model = param.thumbnail, contentDescription = param.title, modifier = modifier
        )
    } else if (param.description?.startsWith("#") == true) {
        // カラーコード（"#xxxxxx" または "#xxxxxx,#xxxxxx"）を円で表示
        AndroidView(
            modifier = Modifier.width(44.dp).height(44.dp),
            factory = { CircleView(it) },
            update = {
                val colors = param.description?.split(",")
                if (colors != null) {
                    // One color fills both slots of the CircleView and two colors are split across
                    // them. Three or more comma-separated values match neither branch, so the view
                    // keeps whatever colors it already had.
                    if (colors.size == 1) {
                        it.setColor(
                            ColorStrUtil.hexToColor(colors[0]),
                            ColorStrUtil.hexToColor(colors[0])
                        )
                    } else if (colors.size == 2) {
                        it.setColor(
                            ColorStrUtil.hexToColor(colors[0]),
                            ColorStrUtil.hexToColor(colors[1])
                        )
                    }
                }
            })
    } else if (!param.thumbnail.isNullOrEmpty()) {
        // drawableリソース名として解決
        val resources: Resources = context.resources
        // getIdentifier returns 0 when no drawable has that name. In that case an empty Box of the
        // same size keeps the row layout stable.
        val resourceId: Int = resources.getIdentifier(
            param.thumbnail, "drawable", context.packageName
        )
        if (0 < resourceId) {
            Image(
                modifier = modifier,
                painter = painterResource(id = resourceId),
                contentDescription = param.title
            )
        } else {
            Box(modifier = modifier)
        }
    }
}

/**
 * Lists the view model's categoryParams with the submit button pinned below them. tab is passed to
 * SearchPickItem as its mode and to the view model's tab-specific calls.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SearchPick(
    viewModel: SearchViewModel, tab: Int, onSubmit: () -> Unit, modifier: Modifier = Modifier
) {
    val lazyListState = rememberSavableListState()

    val categoryParams by viewModel.categoryParams.collectAsState()
    val selectedIds by viewModel.selectedIds.collectAsState()

    // Starts from getButtonEnabled(tab). Composing any checked row then turns it on, and only a
    // checkbox toggle recomputes it from the view model, which can turn it off.
    val buttonEnabled = remember { mutableStateOf(viewModel.getButtonEnabled(tab)) }

    val searchType by viewModel.searchType.collectAsState()

    // Only brand lists get section headers and the side index.
    val sectionFlg = searchType == SearchItem.SearchType.SEARCH_ITEM_BRAND

    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                state = lazyListState
            ) {
                // Holds the section index of the previous param while the list is built, so a
                // header is emitted only where it changes. For example, section indexes A, A, B
                // give headers before the first A and before B.
                var sholdDividerIndex = ""
                categoryParams.forEach { param ->
                    val index = param.sectionIndex
                    if (sectionFlg) {
                        // セクションが変わる位置にヘッダーを表示
                        if (sholdDividerIndex != index) {
                            stickyHeader {
                                StickyHeader(index = index)
                            }
                        }
                    }
                    // Item keys must be unique, because LazyColumn throws on duplicate keys. Equal
                    // param ids would therefore crash the list.
                    item(key = param.id) {
                        val checked = selectedIds.contains(param.id)
                        if (checked) {
                            buttonEnabled.value = true
                        }
                        // This local copy lets the favorite icon flip at once.
                        val favorite = remember { mutableStateOf(param.favorite) }
                        SearchPickItem(
                            searchType,
                            tab,
                            param = param,
                            onCheckedChange = {
                                if (it) {
                                    viewModel.addSelectedId(param.id)
                                } else {
                                    viewModel.removeSelectedId(param.id)
                                }
                                buttonEnabled.value = viewModel.getButtonEnabled(tab)
                                keyboardController?.hide()
                            },
                            onFavoriteClick = {
                                if (!viewModel.startLoginIfNeeded()) {
                                    // Optimistic toggle; the request result confirms or reverts it.
                                    favorite.value = !favorite.value
                                    // The request runs in viewModelScope, so it continues even if
                                    // this row scrolls out and leaves composition.
                                    viewModel.viewModelScope.launch {
                                        // param.favorite has not been changed yet, so a failure
                                        // can restore the value from before the tap. For example,
                                        // false flips the icon to true at once. On success both
                                        // the icon and param take the returned value and the
                                        // favorites list is rebuilt. On failure both go back to
                                        // false.
                                        val lastFavorite = param.favorite
                                        viewModel.changeFavoriteBrandStatus(param, viewModel.getViewName(tab))
                                            .onSuccess {
                                                favorite.value = it.favorite
                                                param.favorite = it.favorite
                                                viewModel.rebuildFavoriteBrandList()
                                            }.onFailure {
                                                favorite.value = lastFavorite
                                                param.favorite = lastFavorite
                                            }
                                    }
                                }
                            },
                            isFavorite = favorite.value,
                            checked = checked,
                        )
                    }
                    sholdDividerIndex = index
                }
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            // The index strip is laid over the list's top-right corner, and only for non-empty
            // brand lists.
            if (sectionFlg && !categoryParams.isNullOrEmpty()) {
                IndexList(
                    viewModel, lazyListState, Modifier.align(Alignment.TopEnd)
                )
            }
        }
        Box(
            modifier = Modifier.background(UIColor.white).wrapContentSize().padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Tab 0 shows the search label and any other tab shows the select label.
            val title = if (tab == 0) {
                stringResource(id = R.string.search_action_search)
            } else {
                stringResource(id = R.string.search_action_select)
            }
            LaxusGoldButton(
                text = title, enabled = buttonEnabled.value, onClick = onSubmit
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchPickScreen(
    viewModel: SearchViewModel,
    initialTab: Int = 0,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onAction: (() -> Unit)? = {}
) {
    // Always enabled, so system back always goes to onBack instead of the default back handling.
    BackHandler(enabled = true) {
        onBack()
    }
    // Page 0 is the favorites tab and page 1 is the brand tab.
    val tabs = listOf(
        0 to stringResource(id = R.string.search_tab_all_favorites),
        1 to stringResource(id = R.string.search_tab_brands)
    )
    val pagerState = rememberPagerState(
        pageCount = { tabs.size }, initialPage = 0
    )
    val selectedTabIndex = pagerState.currentPage
    val scope = rememberCoroutineScope()
    val searchType by viewModel.searchType.collectAsState()
    // True only for brands opened with initialTab 0. That case gets the tabs, the pager and
    // per-page Karte tracking. Every other case shows one list and sends a single view event.
    val detailPageFlg = searchType == SearchItem.SearchType.SEARCH_ITEM_BRAND && 0 == initialTab

    if (detailPageFlg) {
        // Keyed on the page, so a view is reported on every page change: page 0 as
        // "search/brand/favorite" and page 1 as "search/brand".
        LaunchedEffect(key1 = selectedTabIndex) {
            KarteUtils.view(
                if (selectedTabIndex != 0) {
                    "search/brand"
                } else {
                    "search/brand/favorite"
                }, tabs[selectedTabIndex].second
            )
        }
    } else {
        // Keyed on Unit, so the event is sent once each time this screen enters composition.
        LaunchedEffect(key1 = Unit) {
            viewModel.sendViewEvent(initialTab)
        }
    }

    Scaffold(topBar = {
        Column(
            modifier = if (1 == initialTab) Modifier.background(
                UIColor.dimBackground
            ).clip(
                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            ).background(UIColor.white) else Modifier,
        ) {
            CustomTopAppBar(
                title = viewModel.getPageTitle(initialTab), navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(id = R.string.label_close_dialog)
                        )
                    }
                }, actions = {
                    IconButton(onClick = onAction ?: {}) {
                        val title = if (initialTab == 0) {
                            stringResource(id = R.string.search_action_search)
                        } else {
                            stringResource(id = R.string.label_complete)
                        }
                        Text(text = title)
                    }
                }
            )
            if (detailPageFlg) {
                MiddleTab(
                    selectedIndex = selectedTabIndex,
                    tabs = tabs.map { it.second },
                    onSelect = {
                        scope.launch { pagerState.animateScrollToPage(it) }
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
                )
            }
        }
    }, backgroundColor = UIColor.white
    ) { innerPadding: PaddingValues ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // Plain remember, so the typed text is lost on configuration change while the view
            // model's filter may still apply.
            val searchText = remember { mutableStateOf("") }
            if (searchType == SearchItem.SearchType.SEARCH_ITEM_BRAND) {
                SearchBar(
                    modifier = Modifier.fillMaxWidth().height(68.dp).padding(16.dp),
                    queryText = searchText.value,
                    onQueryChange = {
                        searchText.value = it
                        if (detailPageFlg) {
                            // In the tabbed brand view, typing or submitting jumps to the brand
                            // page before filtering, so results show outside the favorites tab.
                            scope.launch { pagerState.scrollToPage(1) }
                        }
                        viewModel.filter(it)
                    },
                    onSearch = { keyword ->
                        if (detailPageFlg) {
                            scope.launch { pagerState.scrollToPage(1) }
                        }
                        viewModel.filter(keyword)
                    },
                    hint = stringResource(id = R.string.search_brand_query_hint),
                )
            }
            if (detailPageFlg) {
                // Every page renders SearchPick with the same arguments, so both pages read the
                // same view model state.
                HorizontalPager(state = pagerState) { index ->
                    when (index) {
                        0 -> {
                            SearchPick(
                                viewModel,
                                initialTab,
                                onSubmit
                            )
                        }

                        1 -> {
                            SearchPick(
                                viewModel, initialTab, onSubmit
                            )
                        }

                        else -> {
                            SearchPick(
                                viewModel, initialTab, onSubmit
                            )
                        }
                    }
                }
            } else {
                SearchPick(
                    viewModel, initialTab, onSubmit
                )
            }
        }
    }
}

/**
 * Shows a strip of section labels on the right edge. Move and up touches map the touch's y
 * position to a section and scroll the list to that section's first item.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun IndexList(
    viewModel: SearchViewModel, state: LazyListState, modifier: Modifier = Modifier
) {
    val sections by viewModel.sectionIndexes.collectAsState()
    // Height of a single label. Each label overwrites it, so all labels are taken to be the same
    // height.
    var sizeHeight by remember { mutableStateOf(0) }
    // -1 means no target yet and is filtered out. snapshotFlow emits only changed values, so
    // dragging within one section scrolls and vibrates once.
    var targetItemPosition by remember { mutableStateOf(-1) }

    val view = LocalView.current
    LaunchedEffect(Unit) {
        snapshotFlow { targetItemPosition }
            .filter { it >= 0 }
            .collect {
                state.scrollToItem(it)
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            }
    }

    Column(
        modifier = modifier.padding(top = 84.dp).width(16.dp).wrapContentHeight().pointerInteropFilter {
            if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_MOVE) {
                // For example, with 20px labels, y = 65 maps to section 3, and a y below the last
                // label is clamped to lastIndex. Before any label is measured, sizeHeight is 0 and
                // the float division gives Infinity, which min also clamps to the last section.
                val i = min((it.y / sizeHeight).toInt(), sections.lastIndex)
                val pos = viewModel.getPositionForSection(i)
                targetItemPosition = pos
                DbgLog.d(
                    SearchPick.TAG,
                    "i=${i} targetItemPosition=${targetItemPosition}/${state.layoutInfo.totalItemsCount} action=${it.action} y=${it.y}"
                )
            }
            // Returning true consumes every event, including ACTION_DOWN, which is what lets the
            // later move and up events reach this filter.
            true
        }, horizontalAlignment = Alignment.End
    ) {
        sections.forEach { char ->
            AutoSizeableText(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    .onGloballyPositioned { sizeHeight = it.size.height },
                text = char,
                minFontSize = 10,
                maxFontSize = 10,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.overline
            )
        }
    }
}

/**
 * The white background hides list rows that scroll beneath the pinned header.
 */
@Composable
fun StickyHeader(index: String) {
    Box(
        modifier = Modifier.fillMaxWidth().background(color = UIColor.white).heightIn(min = 52.dp)
            .padding(top = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            modifier = Modifier.padding(start = 24.dp), text = index, style = MaterialTheme.typography.h5
        )
    }
}

/**
 * The preview renders an empty themed surface.
 */
@Preview(
    backgroundColor = 0xFFFFFFFF,
    showBackground = true
)
@Composable
fun BrandItemTest() {
    LaxusMaterialTheme {
    }
}

/**
 * These helpers only read or write the value of a State passed to them.
 */
internal fun getIndexListSelectedIndex(state: MutableState<Int>): Int = state.value

internal fun getSearchPickSearchType(state: State<SearchItem.SearchType>): SearchItem.SearchType = state.value

internal fun getSearchPickSelectedIds(state: State<List<String>>): List<String> = state.value

internal fun setSearchPickButtonEnabled(state: MutableState<Boolean>, enabled: Boolean) {
    state.value = enabled
}
