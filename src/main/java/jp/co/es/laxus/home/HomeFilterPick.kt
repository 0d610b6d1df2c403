/*
 * Compose UI for picking brands or categories as home filters. HomeFilterPickScreen puts
 * HomeFilterPicker inside a scaffold with a top bar and, for brands, a search bar.
 * HomeFilterPicker lists the view model's categoryParams as checkbox rows, sends each toggle to
 * the view model's selection, and calls onSubmit from a gold button. For brands it adds sticky
 * section headers and lays IndexList over the list; IndexList turns a drag on the side strip into
 * a list position and scrolls there. HomeFilterPickImage chooses how each row's image is drawn.
 */
package jp.co.es.laxus.home

import android.view.HapticFeedbackConstants
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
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
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.AutoSizeableText
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor.laxusGold
import jp.co.es.laxus.compose.UIColor.laxusGrayScale5
import jp.co.es.laxus.compose.UIColor.white
import jp.co.es.laxus.compose.rememberSavableListState
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.search.SearchBar
import jp.co.es.laxus.utils.ColorStrUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.views.CircleView
import kotlinx.coroutines.flow.filter

/**
 * Holds only the log tag that the composables below share.
 */
class HomeFilterPick {
    companion object {
        val TAG = HomeFilterPick::class.java.simpleName
    }
}

/**
 * Preview of one unchecked brand row whose thumbnail is a resource name rather than a URL.
 */
@Preview(backgroundColor = 0xffffffff, showBackground = true)
@Composable
fun BrandItemTest() {
    LaxusMaterialTheme {
        HomeFilterPickItem(
            type = HomeFilterItem.FilterType.FILTER_BRAND,
            param = SearchParam(
                "SAINT LAURENT PARIS", "id1", thumbnail = "saintlaurentparis_190x190"
            ),
            checked = false,
            onCheckedChange = {}
        )
    }
}

/**
 * Picks the first matching case. A thumbnail starting with "http" is loaded with Coil. Otherwise,
 * a description starting with "#" is read as one or two comma-separated hex colours for a
 * CircleView. Otherwise, a non-empty thumbnail is looked up as a drawable name. If no case
 * matches, nothing is drawn.
 */
@Composable
fun HomeFilterPickImage(param: SearchParam, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    when {
        // Comparing with true makes a null thumbnail fall through instead of matching.
        param.thumbnail?.startsWith("http") == true -> {
            AsyncImage(
                model = param.thumbnail,
                contentDescription = param.title,
                modifier = modifier
            )
        }
        param.description?.startsWith("#") == true -> {
            // The colour circle does not use the passed modifier and is always 44dp square,
            // whatever image size the row asks for.
            AndroidView(
                factory = { context ->
                    CircleView(context, null)
                },
                modifier = Modifier
                    .width(44.dp)
                    .height(44.dp),
                update = {
                    val parts = param.description?.split(",")
                    if (parts != null) {
                        // "#FF0000" sets both colours to the same value; "#FF0000,#0000FF" gives
                        // two colours. With three or more parts, setColor is not called.
                        if (parts.size == 1) {
                            it.setColor(ColorStrUtil.hexToColor(parts[0]), ColorStrUtil.hexToColor(parts[0]))
                        } else if (parts.size == 2) {
                            it.setColor(ColorStrUtil.hexToColor(parts[0]), ColorStrUtil.hexToColor(parts[1]))
                        }
                    }
                }
            )
        }
        !param.thumbnail.isNullOrEmpty() -> {
            // getIdentifier returns 0 when no drawable has that name, which is why the result is
            // checked with id > 0.
            val id = context.resources.getIdentifier(
                param.thumbnail, "drawable", context.packageName
            )
            if (id > 0) {
                Image(
                    painter = painterResource(id = id),
                    contentDescription = param.title,
                    modifier = modifier,
                )
            } else {
                // An empty box of the requested size keeps the row's text lined up when the
                // drawable is missing.
                Box(modifier = modifier)
            }
        }
    }
}

/**
 * One row: a square image cell, the title with an optional description, and a checkbox. The whole
 * row is the toggle target; a tap reports the opposite of checked through onCheckedChange, and the
 * row does not change its own state.
 */
@Composable
fun HomeFilterPickItem(
    type: HomeFilterItem.FilterType = HomeFilterItem.FilterType.FILTER_BRAND,
    param: SearchParam,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // All three branches give 100dp, so every row's minimum height and image cell are the same.
    val itemHeight = when (type) {
        HomeFilterItem.FilterType.FILTER_BRAND -> 100.dp
        HomeFilterItem.FilterType.FILTER_CATEGORY -> 100.dp
        else -> 100.dp
    }
    // Category images fill the 100dp cell; brand and open-time images are 76dp and centred in it.
    val imageSize = when (type) {
        HomeFilterItem.FilterType.FILTER_BRAND -> 76.dp
        HomeFilterItem.FilterType.FILTER_CATEGORY -> 100.dp
        else -> 76.dp
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = itemHeight)
            .toggleable(
                value = checked,
                onValueChange = { onCheckedChange(!checked) },
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true),
                role = Role.Checkbox
            )
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (imageSize > 0.dp) {
            // The cell is a square the size of the row height, with the image centred inside.
            Box(
                modifier = Modifier
                    .width(itemHeight)
                    .height(itemHeight),
                contentAlignment = Alignment.Center,
                content = {
                    HomeFilterPickImage(
                        param, modifier = Modifier
                            .width(imageSize)
                            .height(imageSize)
                    )
                }
            )
        }
        // weight(1f) gives the text all the width left between the image cell and the checkbox.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = param.title,
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            )
            // A description starting with "#" holds colour codes that HomeFilterPickImage draws as
            // a circle, so it is not shown as text.
            if (!param.description.isNullOrEmpty() && !param.description.startsWith("#")) {
                Text(
                    text = param.description,
                    modifier = Modifier.padding(top = 3.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = laxusGrayScale5,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    ),
                )
            }
        }
        // With onCheckedChange set to null, the checkbox only shows the state; taps go to the
        // row's toggleable.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier
                .padding(end = 24.dp)
                .width(24.dp).height(24.dp)
                .align(Alignment.CenterVertically),
            colors = CheckboxDefaults.colors(
                checkedColor = laxusGold,
                uncheckedColor = laxusGold,
                checkmarkColor = white
            )
        )
    }
}

/**
 * Full-screen picker. It sends system back to onBack and builds the top bar's navigation icon and
 * actions from helper functions. It shows the search bar only when the view model's filterType is
 * brand, and puts the picker list below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeFilterPickScreen(
    viewModel: HomeFilterViewModel,
    type: HomeFilterItem.FilterType = HomeFilterItem.FilterType.FILTER_BRAND,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onTopBarAction: () -> Unit = {},
) {
    // With enabled set to true, every back press while this screen is composed goes to onBack
    // instead of the default back handling.
    BackHandler(enabled = true, onBack = onBack)

    val tabs = listOf(
        Pair(0, stringResource(R.string.search_tab_all_favorites)),
        Pair(1, stringResource(R.string.search_tab_brands)),
    )
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val currentTabIndex = pagerState.currentPage
    val scope = rememberCoroutineScope()
    // Collected as state, so changing the view model's filter type recomposes the screen and shows
    // or hides the search bar.
    val filterType = viewModel.filterType.collectAsState()
    // This is rebuilt from selectedIdValues on every composition. As a plain list it is not observed,
    // and the top bar gets a copy taken when it is composed.
    val selectedIds = ArrayList<String>()
    selectedIds.clear()
    selectedIds.addAll(viewModel.selectedIdValues)

    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CustomTopAppBar(
                    title = viewModel.pageTitle,
                    navigationIcon = { HomeFilterPickScreenBackContent(viewModel, selectedIds.toList(), onBack).invoke() },
                    actions = { HomeFilterPickScreenDoneContent(onTopBarAction).invoke() }
                )
            }
        },
        backgroundColor = white,
        ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember keeps the query across recompositions, but it is lost once this content
            // leaves composition.
            val query = remember { mutableStateOf("") }
            // Only the brand list gets a search bar.
            if (filterType.value == HomeFilterItem.FilterType.FILTER_BRAND) {
                // The change and search callbacks come from helper functions; the change handler
                // also receives the query state that feeds this bar's text.
                SearchBar(query.value, Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(16.dp),
                    onQueryChange = HomeFilterPickScreenFilterChanged(viewModel, query),
                    onSearch = HomeFilterPickScreenFilterOnly(viewModel),
                    hint = stringResource(id = R.string.search_brand_query_hint),
                    autoFocus = false
                )
            }

            HomeFilterPicker(viewModel, type, onSubmit)
        }
    }
}

/**
 * A scrollable list of the view model's categoryParams, with the select button below it. Each
 * row's checked state comes from viewModel.selectedIds, and a toggle calls removeSelectedId or
 * addSelectedId, so the view model owns the selection and the list only reflects it. For brands, a
 * sticky header is added wherever an entry's sectionIndex differs from the previous one. The list
 * must therefore arrive grouped by section, or the same header repeats.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeFilterPicker(
    viewModel: HomeFilterViewModel,
    type: HomeFilterItem.FilterType = HomeFilterItem.FilterType.FILTER_BRAND,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier
) {
    DbgLog.d(HomeFilterPick.TAG, "HomeFilterPicker")
    val listState = rememberSavableListState()
    val categoryParams = viewModel.categoryParams.collectAsState()
    val selectedIds = viewModel.selectedIds.collectAsState()
    val filterType = viewModel.filterType.collectAsState()
    val isBrand = filterType.value == HomeFilterItem.FilterType.FILTER_BRAND
    // Used to close the soft keyboard when an item is checked.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list all the height that the button box below does not use.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(state = listState) {
                // A plain local that is reset each time the LazyColumn content lambda runs; it
                // holds the previous entry's section while items are declared.
                var lastSectionIndex = ""

                categoryParams.value.forEach { param ->
                    val sectionIndex = param.sectionIndex
                    // With sections A, A, B, headers are added before the first A and before B,
                    // and not before the second A.
                    if (isBrand && !lastSectionIndex.equals(sectionIndex)) {
                        stickyHeader {
                            StickyHeader(sectionIndex)
                        }
                    }
                    // Keying by param.id ties each row's remembered state to its id; LazyColumn
                    // does not allow two items with the same key, so ids must be unique.
                    item(key = param.id) {
                        // derivedStateOf recomputes when selectedIds changes but updates checked
                        // only when this id's membership flips. No remember key is needed because
                        // the item key already ties this block to one id.
                        val checked = remember{
                            derivedStateOf { selectedIds.value.contains(param.id) }
                        }

                        HomeFilterPickItem(
                            type = filterType.value,
                            param = param,
                            checked = checked.value,
                            onCheckedChange = {
                                if (checked.value) {
                                    // The direction is taken from the derived checked value, not
                                    // the lambda's argument; the row redraws only after
                                    // selectedIds changes.
                                    viewModel.removeSelectedId(param.id)
                                }
                                else {
                                    // The keyboard is hidden only when an item is added, not when
                                    // one is removed.
                                    keyboardController?.hide()
                                    viewModel.addSelectedId(param.id)
                                }
                            }
                        )
                    }
                    // Updated after the item is declared, so the next entry is compared with this
                    // one.
                    lastSectionIndex = sectionIndex
                }
                // bottom spacer
                item {
                    // This spacer is also counted in totalItemsCount, which IndexList logs.
                    Box(
                        modifier = Modifier
                            .height(84.dp)
                            .fillMaxWidth()
                    )
                }
            }

            // The index strip is shown only for a non-empty brand list, at the top-right of the
            // list box.
            if (isBrand && categoryParams.value.isNotEmpty()) {
                IndexList(viewModel, listState, Modifier.align(Alignment.TopEnd))
            }
        } // Box

        Box(
            modifier = Modifier
                .background(color = white)
                .wrapContentSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The button only calls onSubmit; the selection already lives in the view model.
            LaxusGoldButton(
                text = stringResource(id = R.string.search_action_select),
                onClick = onSubmit
            )
        }
    } // Column
}

/**
 * A narrow strip listing viewModel.sectionIndexes over the list. A drag or release on it turns the
 * touch y into a section number using the measured height of one label. It then asks the view
 * model for that section's list position and stores the result in targetIndex. A coroutine
 * watching targetIndex scrolls the list there and vibrates.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun IndexList(viewModel: HomeFilterViewModel, state: LazyListState, modifier: Modifier = Modifier) {
    val sectionIndexes = viewModel.sectionIndexes.collectAsState()
    // Label height in pixels, set by onGloballyPositioned. Every label writes its own height and
    // the last write wins, so all labels are taken to be the same height.
    val heightState: MutableState<Int> = remember { mutableStateOf(0) }
    // -1 means no target has been chosen yet.
    val targetIndex: MutableState<Int> = remember { mutableStateOf(-1) }
    val view = LocalView.current

    // Keyed on Unit, so the collector starts once and runs while this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the value changes. Sliding within one letter therefore
        // scrolls and vibrates once. The filter drops the initial -1 and any negative position.
        snapshotFlow{ targetIndex.value }.filter { it >= 0 }.collect {
            DbgLog.d(HomeFilterPick.TAG, "targetItemIndex=$it/${state.layoutInfo.totalItemsCount}")
            // animateScrollToItem suspends until the scroll ends, so a target set during a scroll
            // is handled after that scroll finishes.
            state.animateScrollToItem(it)
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    Column(
        modifier = modifier
            .padding(top = 84.dp)
            .width(16.dp)
            .wrapContentHeight()
            // maps the touch position to a section and stores its list position
            .pointerInteropFilter {
                // ACTION_DOWN is ignored here, so a tap that does not move scrolls only when the
                // finger lifts with ACTION_UP.
                if (it.action == ACTION_MOVE || it.action == ACTION_UP) {
                    // y is measured from the top of the first label, because the filter comes
                    // after the top padding. With 20px labels and y = 95, i = 4, the fifth
                    // section; a y below the last label is clamped to lastIndex.
                    val i = ((it.y / heightState.value)).toInt()
                        .coerceAtMost(sectionIndexes.value.lastIndex)
                    // The result is used directly as a LazyColumn item index, so it has to count
                    // the sticky headers as items too.
                    targetIndex.value = viewModel.getPositionForSection(i)
                    DbgLog.d(
                        HomeFilterPick.TAG,
                        "i=$i targetItemPosition=${targetIndex.value}/${state.layoutInfo.totalItemsCount} action=${it.action} y=${it.y}"
                    )
                }
                // Returning true consumes every event, including ACTION_DOWN, so touches on the
                // strip do not reach the list underneath.
                true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // One label per section. Because they are laid out top to bottom with no spacing, the y /
        // height division in the touch handler lines up with them.
        sectionIndexes.value.forEach { si ->
            AutoSizeableText(
                si, minFontSize = 10, maxFontSize = 10,
                textAlign = TextAlign.Center, style = MaterialTheme.typography.overline,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .onGloballyPositioned { heightState.value = it.size.height }
            )
        }
    }
}

/**
 * A section header whose opaque white background covers rows that scroll under it while it is
 * pinned.
 */
@Composable
fun StickyHeader(index: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = white)
            .heightIn(min = 52.dp)
            .padding(top = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = index,
            modifier = Modifier.padding(start = 24.dp),
            style = MaterialTheme.typography.h5
        )
    }
}
