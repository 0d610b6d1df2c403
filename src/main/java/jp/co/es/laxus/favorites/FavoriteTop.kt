/*
 * Builds the favourites top screen in Compose: a confirmation dialog with cancel and delete
 * buttons, a three-tab screen, and the header row shown above each tab. FavoriteTopScreen collects
 * the view model's flows into Compose state and keeps one pager state that drives the tab row, the
 * header choice, the logging and the pager body. It also holds screen-local state: the select-mode
 * flag, the sort flag, the chosen product list and the list scroll state. It passes these as state
 * holders to the current tab's header and to the pager content. Changing tabs resets the filter
 * and both flags, and any change in mode, availability, filter or sort order empties the chosen
 * product list.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.search.SearchViewModel
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import jp.co.es.laxus.search.SearchResultFunctionRow

/**
 * お気に入りアラートダイアログ
 * @param showDialog ダイアログを表示するかどうか
 * @param icon アイコン
 * @param title タイトル
 * @param message 本文
 * @param onCancel キャンセルボタンを押した際の処理
 * @param onConfirm 確定ボタンを押した際の処理
 * */
@Composable
fun FavoriteConfirmAlertDialog(
    showDialog: Boolean,
    icon: String,
    title: String,
    message: String,
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // Nothing is emitted while showDialog is false, so the caller shows and hides the dialog
    // through its own state; onCancel also handles dismissal by back press or by tapping outside.
    if (showDialog) {
        // usePlatformDefaultWidth = false lets the content span the whole window width, so the
        // 32.dp horizontal padding below sets the visible side margins instead of the platform's
        // default dialog width.
        Dialog(
            onDismissRequest = onCancel,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // clip comes before background so the white fill follows the 5.dp rounded corners
            // instead of filling a square box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 32.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(UIColor.white),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The vertical rhythm is 32.dp above the icon, 16.dp between the icon and the
                    // title, 32.dp before the buttons and 4.dp between them. The confirm button's
                    // own 16.dp bottom padding closes the card.
                    Spacer(modifier = Modifier.height(32.dp))

                    // アイコン
                    Text(
                        text = icon,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = MaterialTheme.typography.body1.copy(
                            fontSize = 64.sp,
                        ),
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // タイトル
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.subtitle1.copy(
                            fontSize = 16.sp,
                        ),
                        textAlign = TextAlign.Center,
                    )

                    // メッセージ
                    Text(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.caption.copy(
                            fontSize = 13.sp,
                        ),
                        textAlign = TextAlign.Center,
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // キャンセルボタン
                    TextButton(
                        onClick = onCancel,
                        modifier = Modifier
                            // ボタンのテキストが端に寄らないように
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(23.dp))
                            .border(
                                0.5.dp,
                                UIColor.laxusGold,
                                RoundedCornerShape(23.dp),
                            )
                            .fillMaxWidth()
                            .height(46.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = UIColor.white),
                    ) {
                        // The cancel label is gold on a white button with a thin gold border. This
                        // visually marks it as the secondary action next to the gold-filled
                        // confirm button.
                        Text(
                            text = stringResource(id = R.string.favorite_top_cancel),
                            style = MaterialTheme.typography.button.copy(
                                fontSize = 16.sp,
                                color = UIColor.laxusGold,
                            ),
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))

                    // 確定ボタン
                    TextButton(
                        onClick = onConfirm,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth()
                            .height(46.dp)
                            .clip(RoundedCornerShape(23.dp))
                            .background(UIColor.laxusGold),
                    ) {
                        // The confirm button is labelled with the delete string in white. Its
                        // padding is applied before clip and background, so the gold fill is inset
                        // 16.dp from each side and the bottom rather than reaching the card edge.
                        Text(
                            text = stringResource(id = R.string.favorite_top_delete),
                            style = MaterialTheme.typography.button.copy(
                                fontSize = 16.sp,
                                color = UIColor.white,
                            ),

                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview forces the dialog open with sample text; both callbacks keep their no-op defaults.
 */
@Preview(widthDp = 420)
@Composable
fun FavoriteConfirmAlertDialogPreview() {
    LaxusMaterialTheme {
        // The positional arguments follow the parameter order: showDialog, icon, title, message.
        FavoriteConfirmAlertDialog(
            true,
            "❌",
            "複数選択を解除してよろしいですか?",
            "複数選択を解除すると選択したお気に入り商品情報は削除されます",
        )
    }
}

/**
 * SinglePageのお気に入りのトップ画面
 * @param navController 画面遷移のナビゲーション
 * @param viewModel ViewModel
 * @param searchViewModel 検索のViewModel
 * */
@Composable
fun FavoriteTopScreen(
    navController: NavController,
    viewModel: FavoriteViewModel,
    searchViewModel: SearchViewModel,
) {
    // Keyed on Unit, this effect runs once when the screen enters composition and not on later
    // recompositions, so startLoginIfNeeded is called once per entry.
    LaunchedEffect(Unit) {
        viewModel.startLoginIfNeeded()
    }

    // collectAsState subscribes for as long as this composable is composed. Reading value here
    // recomposes the screen on each new ui state, and products is taken from that current
    // snapshot.
    val uiState = viewModel.uiState.collectAsState()
    val products = uiState.value.products
    // These three states are collected separately because they are keys of the reset effect below.
    // They are also passed down as State objects, so the children read the latest value when they
    // recompose.
    val isAvailableOnly = viewModel.isAvailableOnly.collectAsState()
    val currentFilter = viewModel.currentFilter.collectAsState()
    val currentSortOrder = viewModel.currentSortOrder.collectAsState()

    // This scope is bound to the composition and is cancelled when the screen leaves. Tab clicks
    // use it to run the suspending animateScrollToPage.
    val coroutineScope = rememberCoroutineScope()
    // タブの表示順
    val tabs = listOf(
        0 to stringResource(R.string.favorite_tab_all_favorites),
        1 to stringResource(R.string.favorite_tab_brands),
        2 to stringResource(R.string.favorite_tab_folders),
    )

    // pageCount returns tabs.size, which is 3, so every page index is also a valid index into
    // tabs. Both tab clicks and swipes change this state, and everything else follows its
    // currentPage.
    val pagerState = rememberPagerState(
        pageCount = { tabs.size },
    )
    // currentPage is read during composition, so each page change recomposes the screen and
    // restarts every effect keyed on it.
    val currentPage: Int = pagerState.currentPage

    // These flags live only while the screen is composed. isFilterOpen is the select-mode flag
    // toggled by the All tab's header button.
    val isFilterOpen = remember { mutableStateOf(false) }
    val isSortOpen = remember { mutableStateOf(false) }
    // This holds the products chosen while in select mode. It starts empty and is replaced, not
    // mutated, whenever it is reset.
    val productList = remember { mutableStateOf<List<ProductInfo>>(arrayListOf()) }
    // リストのスクロール状態
    val listState = rememberLazyListState()

    // タブが変わった場合
    LaunchedEffect(currentPage) {
        // On every page change, including the first composition on page 0, the view model's filter
        // is cleared and both flags are closed, so a newly shown tab does not inherit the previous
        // tab's state.
        viewModel.clearFilter()
        isFilterOpen.value = false
        isSortOpen.value = false
    }

    // フィルタリングが変更されたら商品リストをリセット
    LaunchedEffect(
        isFilterOpen.value,
        isAvailableOnly.value,
        currentFilter.value,
        currentSortOrder.value,
    ) {
        // Entering or leaving select mode, toggling availability, or changing the filter or sort
        // order drops the current choice, so a selection made under one listing is not kept for
        // another. The effect also runs once on first composition and sets the list to empty.
        productList.value = arrayListOf()
    }

    // Karteのビューログをタブごとに分ける
    LaunchedEffect(currentPage) {
        // For example, page 1 logs "main/favorite/brand_list" with the brand tab title. Page 0
        // falls into the else branch and logs "main/favorite".
        val viewName: String =
            when (currentPage) {
                1 -> "main/favorite/brand_list"
                2 -> "main/favorite/folder_list"
                else -> "main/favorite"
            }
        // tabs[currentPage] supplies the tab title as the second argument. The bag animation is
        // cancelled on every tab change, including the first page shown.
        KarteUtils.view(viewName, tabs[currentPage].second)
        SinglePgFmtUtils.cancelBagAnimation()
    }

    // The topBar slot holds the tab row plus the current tab's header, while the body shows the
    // pager content inside LoadingContent, which receives uiState's isLoading flag.
    Scaffold(
        topBar = {
            Column {
                // 中間タブの一覧
                TabRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(horizontal = 16.dp),

                    // タブのカーソルの表示カスタマイズ
                    indicator = { tabPositions: List<TabPosition> ->
                        TabRowDefaults.Indicator(
                            Modifier
                                .tabIndicatorOffset(tabPositions[currentPage]),
                            color = UIColor.laxusGold,
                        )
                    },
                    selectedTabIndex = currentPage,
                    backgroundColor = UIColor.white,
                ) {
                    // Each pair is destructured into its index and its label, and the index is
                    // compared with currentPage to choose the colour. A click only animates the
                    // pager, so the selected tab changes when the pager's currentPage does, not
                    // directly.
                    tabs.forEach { (index, string) ->
                        Tab(
                            text = {
                                Text(
                                    text = string,
                                    style = MaterialTheme.typography.subtitle2.copy(fontSize = 14.sp),
                                    color = if (currentPage == index) UIColor.laxusGold
                                    else UIColor.laxusGrayScale5,
                                )
                            },
                            selected = currentPage == index,
                            onClick = {
                                coroutineScope.launch {
                                    // スムーズにタブ間を行き来する
                                    pagerState.animateScrollToPage(index)
                                }
                            },
                            selectedContentColor = UIColor.laxusGold,
                            unselectedContentColor = UIColor.laxusGold,
                        )
                    }
                }

                // With exactly three pages, each possible page value has a branch, so the header
                // always matches the visible tab.
                when (currentPage) {
                    0 -> {
                        // State holders are passed rather than plain values, so this header can
                        // write isFilterOpen and productList, and those writes reach the reset
                        // effect and the pager body.
                        AllFavoritesSwipe(
                            products,
                            viewModel,
                            isFilterOpen,
                            productList,
                            listState,
                            isSortOpen,
                            uiState,
                            isAvailableOnly,
                            currentSortOrder,
                            currentFilter,
                            searchViewModel,
                            navController,
                        )
                    }

                    1 -> BrandListScreen(
                        navController = navController,
                        viewModel = viewModel,
                        searchViewModel = searchViewModel,
                    )

                    2 -> FolderListScreen(
                        navController = navController,
                        viewModel = viewModel,
                        searchViewModel = searchViewModel,
                    )
                }
            }
        },
        backgroundColor = UIColor.white,
    ) { innerPadding ->
        LoadingContent(
            isLoading = uiState.value.isLoading,
            modifier = Modifier.padding(innerPadding),
        ) {
            // タブと同期するPager
            FavoriteTopPagerContent(
                pagerState,
                tabs,
                viewModel,
                products,
                productList,
                isFilterOpen,
                listState,
                isSortOpen,
                isAvailableOnly,
                currentFilter,
                navController,
                uiState,
            ).invoke()
        }
    }
}

/**
 * 「すべてのバッグ」タブの上部。レンタル可能のみ・並び順・絞り込みの行と、選択モードの切り替えを表示する。
 */
@Composable
fun AllFavoritesSwipe(
    products: List<ProductInfo>,
    viewModel: FavoriteViewModel,
    isFilterOpen: MutableState<Boolean>,
    productList: MutableState<List<ProductInfo>>,
    listState: LazyListState,
    isSortOpen: MutableState<Boolean>,
    uiState: State<FavoriteUiState>,
    isAvailableOnly: State<Boolean>,
    currentSortOrder: State<Int>,
    currentFilter: State<FavoriteFilter>,
    searchViewModel: SearchViewModel,
    navController: NavController,
) {
    // sortOrderTitle indexes sortOrderTitleList with the current sort order, so that value must be
    // a valid index into the list. A checkbox change is passed straight to setAvailableOnly on the
    // view model.
    SearchResultFunctionRow(
        initialChecked = isAvailableOnly.value,
        sortOrderTitle = viewModel.sortOrderTitleList[currentSortOrder.value],
        onCheckedChange = { viewModel.setAvailableOnly(it) },
        onFilterClick = OpenFavoriteSortOrderDialog,
        onNarrowDownClick = OpenFavoriteFilterDialog,
    )
    // 商品がある間だけ、選択モードを切り替えられる
    if (products.isNotEmpty()) {
        // The mode button is shown only while products is non-empty, so select mode cannot be
        // entered on an empty list.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            // Clicking empties the chosen list and flips the flag. The flag change also triggers
            // the reset effect in FavoriteTopScreen.
            TextButton(
                onClick = {
                    productList.value = arrayListOf()
                    isFilterOpen.value = !isFilterOpen.value
                }
            ) {
                // The label reads cancel while select mode is on and select while it is off.
                Text(
                    text = stringResource(
                        if (isFilterOpen.value) R.string.favorite_mode_cancel else R.string.favorite_mode_select
                    ),
                    style = MaterialTheme.typography.button.copy(color = UIColor.laxusGold, fontSize = 14.sp),
                )
            }
        }
    }
}

/**
 * 「ブランド」タブの上部。お気に入りブランドを追加する画面を開く。
 */
@Composable
fun BrandListScreen(
    navController: NavController,
    viewModel: FavoriteViewModel,
    searchViewModel: SearchViewModel,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // The NavController is handed to searchViewModel.showFavoriteBrandList, which uses it to
        // open the brand-adding screen.
        TextButton(onClick = { searchViewModel.showFavoriteBrandList(navController) }) {
            Text(
                text = stringResource(R.string.favorite_brand_add),
                style = MaterialTheme.typography.button.copy(color = UIColor.laxusGold, fontSize = 14.sp),
            )
        }
    }
}

/**
 * 「フォルダ」タブの上部。フォルダの新規作成と、フォルダ一覧の編集画面を開くボタン。
 */
@Composable
fun FolderListScreen(
    navController: NavController,
    viewModel: FavoriteViewModel,
    searchViewModel: SearchViewModel,
) {
    // SpaceBetween puts the create-folder icon at the start of the row and the edit button at the
    // end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tap calls createNewFolder on the view model directly; the icon's look comes from
        // FavoriteTopBottomFabContent.
        IconButton(onClick = { viewModel.createNewFolder() }) {
            FavoriteTopBottomFabContent()
        }
        // This route string is the same one FavoriteTopScreen logs as the view name for the folder
        // tab.
        TextButton(onClick = { navController.navigate("main/favorite/folder_list") }) {
            Text(
                text = stringResource(R.string.favorite_mode_edit),
                style = MaterialTheme.typography.button.copy(color = UIColor.laxusGold, fontSize = 14.sp),
            )
        }
    }
}

/**
 * This is a static tab row with the first tab selected and the default indicator. No pager is
 * attached, so clicks do nothing.
 */
@Preview(widthDp = 420)
@Composable
private fun MiddleTabPreview() {
    LaxusMaterialTheme {
        TabRow(
            selectedTabIndex = 0,
            backgroundColor = UIColor.white,
        ) {
            listOf(
                stringResource(R.string.favorite_tab_all_favorites),
                stringResource(R.string.favorite_tab_brands),
                stringResource(R.string.favorite_tab_folders),
            ).forEachIndexed { index, title ->
                Tab(
                    text = { Text(text = title) },
                    selected = index == 0,
                    onClick = {},
                )
            }
        }
    }
}
