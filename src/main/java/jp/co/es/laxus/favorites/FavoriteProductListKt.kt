/*
 * Renders a user's favourite products as a pull-to-refresh, two-column grid, with optional
 * time-sale banners at its head and a sliding action bar at its foot for moving, deleting or
 * resetting the filter. FavoriteProductList creates one grid state and one map from product to
 * ImageView, and passes both to the bag-animation handler, the Karte recorder handler and each
 * grid item, so all of them see the same scroll position and image views. Move and delete requests
 * go through confirm dialogs, and then through suspend helpers launched in the view model's scope.
 * Each failure raises its own error-dialog flag, which that dialog clears again when it is
 * dismissed.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import jp.co.es.laxus.compose.OnLifecycleEvent
import jp.co.es.laxus.home.BagAnimationFragment
import jp.co.es.laxus.home.BagAnimationViewModel
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.delay
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.compose.dpToPx
import jp.co.es.laxus.models.entity.FavoriteCategory
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import android.content.Context
import androidx.compose.runtime.MutableState

// Row of up to two extended action buttons; a click is forwarded only while its button is enabled.
@Composable
fun FavoriteActionButtonRow(
    firstActionLabel: @Composable (() -> Unit)? = null,
    firstActionEnabled: Boolean = true,
    onFirstActionClick: () -> Unit = {},
    secondActionLabel: @Composable (() -> Unit)? = null,
    secondActionEnabled: Boolean = true,
    onSecondActionClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // The row is a fixed 50dp high with 16dp padding at the start, end and bottom, so both buttons
    // share one height however long their labels are.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp,
            )
            .height(50.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null label drops the button from the row entirely, while a false enabled flag keeps
        // the button drawn and tappable but swallows the click.
        firstActionLabel?.let {
            ExtendedFloatingActionButton(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentHeight(),
                text = it,
                icon = null,
                onClick = {
                    if (firstActionEnabled) {
                        // This runs only when firstActionEnabled was true at the last
                        // recomposition, because the flag is captured by the onClick lambda.
                        onFirstActionClick()
                    }
                },
                backgroundColor = UIColor.white,
            )
        }

        // The weighted spacer takes all free width, with a 16dp minimum, so the second button is
        // pushed to the end edge even when there is no first button.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .widthIn(
                    min = 16.dp
                )
        )

        // This mirrors the first button, and a tap reaches onSecondActionClick only while
        // secondActionEnabled is true.
        secondActionLabel?.let {
            ExtendedFloatingActionButton(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentHeight(),
                text = it,
                icon = null,
                onClick = {
                    if (secondActionEnabled) {
                        onSecondActionClick()
                    }
                },
                backgroundColor = UIColor.white,
            )
        }
    }
}

/**
 * The preview shows both buttons, with default enabled flags and no-op click handlers.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    widthDp = 320,
    heightDp = 480
)
@Composable
fun FavoriteActionRowPreview() {
    LaxusMaterialTheme {
        FavoriteActionButtonRow(
            firstActionLabel = { Text("第一按鈕") },
            secondActionLabel = { Text("第二按鈕") },
        )
    }
}

/**
 * Polls in the background and starts a bag animation on one on-screen product image whose product
 * is tied to an event page. When enable is false, the saved bag animation setting is off, no
 * BagAnimationViewModel can be resolved, or BagAnimationFragment.instance is null, it composes
 * nothing and starts no coroutine.
 */
@Composable
fun FavoriteBagAnimationHandler(
    enable: Boolean = true,
    imageMap: Map<ProductInfo, ImageView>,
    scrollState: LazyGridState
) {
    SideEffect { DbgLog.d("FavoriteBagAnimationHandler", "compose: FavoriteBagAnimationHandler enable=$enable") }
    // If resolving the view model throws, runCatching turns that into null, and the handler then
    // does nothing instead of crashing the screen.
    val bagAnimationViewModel: BagAnimationViewModel? = runCatching {
        hiltViewModel<BagAnimationViewModel>()
    }.getOrNull()
    val bagAnimationSetting = bagAnimationViewModel?.getBagAnimationSetting() ?: false
    val fragment = BagAnimationFragment.instance
    if (enable && bagAnimationSetting && bagAnimationViewModel != null && fragment != null) {
        // The state starts at ON_ANY, so no animation can start until OnLifecycleEvent has
        // reported ON_RESUME at least once.
        var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
        OnLifecycleEvent { _, ev -> event = ev }
        val rootView = LocalView.current
        // The loop has no exit condition, so it runs until this effect is cancelled, either when
        // the composable leaves composition or when the lifecycle owner changes. It waits 3000ms
        // before the first check.
        LaunchedEffect(LocalLifecycleOwner.current) {
            delay(3000)
            // Poll periodically and play the bag animation on one visible product image
            while (true) {
                DbgLog.d("FavoriteBagAnimationHandler", "check animation")
                // While the grid is scrolling, the checks are skipped and the loop waits 3000ms
                // instead of the usual interval.
                if (!scrollState.isScrollInProgress) {
                    val fragmentInfo = SinglePgFmtUtils.getFragment()
                    // An animation is tried only when the current single-page fragment is
                    // FavoriteTopFragment and the most recent lifecycle event seen was ON_RESUME.
                    if (fragmentInfo is FavoriteTopFragment
                        && event == Lifecycle.Event.ON_RESUME) {
                        bagAnimationViewModel.printDebugBagAnimation()
                        // The view model decides whether enough time has passed since the last
                        // animation. If not, this pass only waits for the next interval.
                        if (bagAnimationViewModel.isBagAnimationPeriodOver) {
                            // An image qualifies only if it is visible in rootView and its product
                            // has eventFavoritePage > 0 and a non-empty transpImg. For example, a
                            // visible image with page 2 and transpImg set is kept, while one with
                            // page 0 is dropped.
                            val targetImageMap = imageMap.filter { it: Map.Entry<ProductInfo, ImageView> ->
                                DbgLog.d("FavoriteBagAnimationHandler", "check ${it.key.productId}: ${it.value}")
                                val productImg = it.value
                                val isContained = fragment.isVisibleImage(rootView, productImg, false)
                                val pageNo = it.key.eventFavoritePage
                                val hasImageCaption = pageNo > 0 && !it.key.transpImg.isNullOrEmpty()
                                isContained && hasImageCaption
                            }
                            if (targetImageMap.isNotEmpty()) {
                                // When several images qualify, one is picked at random, so
                                // repeated passes can animate different products.
                                val key = targetImageMap.toList().random()
                                // The period start is recorded only when the fragment reports that
                                // the animation actually began. A refused start leaves the period
                                // open for the next pass.
                                if (fragment.startAnimation(
                                        key.first.eventFavoritePage,
                                        key.first,
                                        key.second,
                                        false
                                    )
                                ) {
                                    bagAnimationViewModel.setBagAnimationPeriodStart()
                                }
                            }
                        }
                    }
                    // After a pass with no scrolling, whether it animated or not, the loop waits
                    // BagAnimationFragment.TIME_CHECK_INTERVAL.
                    kotlinx.coroutines.delay(BagAnimationFragment.TIME_CHECK_INTERVAL)
                } else {
                    kotlinx.coroutines.delay(3000)
                }
            }
        }
    }
}

/**
 * Shows a time-sale thumbnail scaled to fill the width, with its title as the content description
 * and a bounded ripple on click.
 */
@Composable
fun FavoriteBannerCell(item: TimeSaleInfo, onClick: () -> Unit = {}) {
    AsyncImage(model = item.thumbnail,
        contentDescription = item.title,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true),
            onClick = onClick
        ),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Favourite toggle icon that only shows the current state and reports taps; it never flips
 * isFavorite itself. Because pointerInput comes before padding in the modifier chain, the tap area
 * includes the padding. With the default 16dp on each side, a 24dp icon gives a 56dp target.
 */
@Composable
fun FavoriteButton(
    isFavorite: Boolean,
    padding: PaddingValues = PaddingValues(16.dp),
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    SideEffect {
        DbgLog.d("FavoriteButton", "Compose: state=$isFavorite")
    }
    val view = LocalView.current
    Box(
        modifier = modifier
            .pointerInput(onClick) {
                detectTapGestures(
                    onPress = FavoriteButtonPressFeedback(view),
                    onTap = FavoriteButtonTapFeedback(view, onClick)
                )
            }
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        // The on and off drawables are chosen each composition from isFavorite, and no content
        // description is given to the image.
        Image(
            painter = if (isFavorite) {
                painterResource(id = R.drawable.ic_favorite_on)
            } else {
                painterResource(id = R.drawable.ic_favorite_off)
            },
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
    }
}

/**
 * Inside search results, the empty state is an empty box with no text. Otherwise it is the shared
 * ProductListIsEmpty layout filled from three favourite string resources.
 */
@Composable
fun FavoriteListIsEmpty(inSearchResult: Boolean = false) {
    if (inSearchResult) {
        // Empty placeholder box while in search results
        Box(
            contentAlignment = Alignment.TopStart
        ) {}
    } else {
        ProductListIsEmpty(
            stringResource(id = R.string.favorite_no_content_face_mark),
            stringResource(id = R.string.favorite_no_content_line1),
            stringResource(id = R.string.favorite_no_content_line2)
        )
    }
}

@Preview(heightDp = 480, widthDp = 320, showBackground = true, backgroundColor = 0XFFFFFF)
@Composable
fun FavoriteListIsEmptyInSearchResultPreview() {
    LaxusMaterialTheme {
        FavoriteListIsEmpty(inSearchResult = true)
    }
}

@Preview(heightDp = 480, widthDp = 320, showBackground = true, backgroundColor = 0XFFFFFF)
@Composable
fun FavoriteListIsEmptyPreview() {
    LaxusMaterialTheme {
        FavoriteListIsEmpty()
    }
}

/**
 * お気に入り商品リストの共通 Compose コンポーネント。
 * - 商品グリッド表示
 * - Bag 追加アニメーション制御
 * - Karte プロダクトリスト計測
 * - 編集/選択アクションバー表示
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteProductList(
    viewModel: FavoriteViewModel,
    category: FavoriteCategory,
    products: List<ProductInfo>,
    viewName: String,
    showEmptyHint: Boolean = false,
    isEditMode: Boolean = false,
    isAnimationEnabled: Boolean = true,
    selectedProducts: List<ProductInfo> = mutableListOf(),
    onSelectionChanged: (List<ProductInfo>) -> Unit = {},
    onSelectionModeChanged: (Boolean) -> Unit = {}
) {
    // This single grid state is shared by the grid, the bag animation handler and the Karte
    // recorder handler, so the handlers can tell when scrolling is in progress.
    val gridState = rememberLazyGridState()
    // The map is remembered across recompositions and passed by reference to the item content and
    // to both handlers, so entries they add or read live in the same map.
    val bagImageViews = remember { mutableMapOf<ProductInfo, ImageView>() }

    // The current filter type decides both whether banners are shown and which action bar appears.
    val currentFilter by viewModel.currentFilter.collectAsState()
    val filterType = currentFilter.type
    val uiState by viewModel.uiState.collectAsState()

    // 移動/削除/チェックダイアログ状態
    val showMoveDialogState = remember { mutableStateOf(false) }
    // Each dialog flag is remembered separately. The composable shows a dialog whenever its flag
    // is true and resets the flag on confirm, cancel or dismiss.
    val targetCategoryState = remember { mutableStateOf(FavoriteCategory(-999)) }
    val showMoveErrorState = remember { mutableStateOf(false) }
    val showDeleteDialogState = remember { mutableStateOf(false) }
    val showDeleteErrorState = remember { mutableStateOf(false) }
    val showCheckErrorState = remember { mutableStateOf(false) }

    val context = LocalContext.current

    SideEffect {
        DbgLog.d("FavoriteProductList", "Compose: size=${products.size}")
    }

    // Bag animations are turned off in edit mode, even when the caller allows animation.
    FavoriteBagAnimationHandler(
        enable = isAnimationEnabled && !isEditMode,
        imageMap = bagImageViews,
        scrollState = gridState
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // remember has no keys, so the recorder and its linkUrl are fixed from the first composition.
    // A later viewName or lifecycle owner is not picked up.
    val karteProductListRecorder = remember {
        KarteProductListRecorder(lifecycleOwner).apply { linkUrl = viewName }
    }

    FavoriteProductListRecordHandler(
        recorder = karteProductListRecorder,
        imageMap = bagImageViews,
        scrollState = gridState
    )

    // The same refreshing state drives the pull-refresh state and the indicator, and is handed to
    // refreshAllWithLoading when the user pulls.
    val refreshing = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing.value,
        onRefresh = { coroutineScope.launch { refreshAllWithLoading(viewModel, refreshing) } }
    )

    // タイムセール情報
    val timeSalesData = viewModel.favoriteTimeSaleInfoList.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        // With no products, neither the banners nor the action bar are shown, even if time-sale
        // data exists, because both sit in the non-empty branch.
        if (products.isEmpty()) {
            FavoriteListIsEmpty(inSearchResult = showEmptyHint)
        } else {
            // 商品一覧を 2 カラム LazyVerticalGrid で表示
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                state = gridState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // カテゴリ -101 かつ全件フィルタのときだけタイムセールを先頭に表示
                if (timeSalesData.value.isNotEmpty() && category.id == -101 && filterType == FavoriteFilterType.TYPE_ALL) {
                    items(
                        count = timeSalesData.value.size
                    ) { index ->
                        FavoriteBannerItemContent(
                            banners = timeSalesData.value,
                        ).invoke(this, index)
                    }
                }

                // Products are added after any banners, so with three banners the first product
                // fills the fourth grid cell. Its index passed to FavoriteProductItemContent is
                // still 0.
                items(
                    count = products.size
                ) { index ->
                    FavoriteProductItemContent(
                        products = products,
                        isEditMode = isEditMode,
                        selectedProducts = selectedProducts,
                        changed = 0,
                        onSelect = onSelectionChanged,
                        model = viewModel,
                        favoriteState = showCheckErrorState,
                        images = bagImageViews,
                        recorder = karteProductListRecorder
                    ).invoke(this, index)
                }
            }

            // && binds tighter than ||, so the bar shows when the filter is neither ALL nor
            // FAVORITE_BRAND, or when edit mode has at least one selection. For example, ALL with
            // two selected items in edit mode shows it, and ALL with none selected hides it.
            val showBottomBar = filterType != FavoriteFilterType.TYPE_ALL
                && filterType != FavoriteFilterType.TYPE_FAVORITE_BRAND
                || isEditMode && selectedProducts.isNotEmpty()

            // アクションバーのスライド量 (65dp)
            val bottomNavOffset = 65.dpToPx.toInt()

            // The bar enters from bottomNavOffset pixels below its place with a medium-bouncy
            // spring, and exits by sliding the same distance down with the default animation spec.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = showBottomBar,
                enter = slideInVertically(
                    spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium),
                    { bottomNavOffset }
                ),
                exit = slideOutVertically { bottomNavOffset }
            ) {
                // The edit-mode branch is checked first, so with items selected under a narrowing
                // filter, the move and delete bar replaces the check-all bar.
                when {
                    // 編集モード中のアクションバー
                    isEditMode && selectedProducts.isNotEmpty() ->
                        FavoriteActionButtonRow(
                            firstActionLabel = { Text(stringResource(R.string.favorites_move_selected_item)) },
                            onFirstActionClick = MoveToFolderCallback(
                                    selectedProducts, viewModel, category, context,
                                    showMoveErrorState, targetCategoryState, showMoveDialogState
                            ),
                            secondActionLabel = { Text(stringResource(R.string.favorites_delete_selected_item)) },
                            onSecondActionClick = SelectionStateCallback(selectedProducts, showDeleteDialogState),
                        )
                    // フィルタ選択中のアクションバー
                    filterType != FavoriteFilterType.TYPE_ALL
                        && filterType != FavoriteFilterType.TYPE_FAVORITE_BRAND ->
                        FavoriteActionButtonRow(
                            secondActionLabel = { Text(stringResource(R.string.favorites_check_all_item)) },
                            secondActionEnabled = true,
                            onSecondActionClick = FilterResetCallback(viewModel),
                        )
                }
            }
        }

        // The indicator is placed last in the box, so it is drawn over the grid and the action
        // bar.
        PullRefreshIndicator(
            refreshing = refreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

    // 一括移動ダイアログ
    FavoriteConfirmAlertDialog(
        showMoveDialogState.value,
        "\uD83D\uDE9A",
        stringResource(R.string.favorite_dialog_question_move_bag),
        stringResource(R.string.favorite_dialog_move_to, targetCategoryState.value.name),
        onConfirm = {
            showMoveDialogState.value = false
            viewModel.viewModelScope.launch {
                // The move runs in the view model's scope, so leaving the screen does not cancel
                // it. It uses the selectedProducts list captured when this dialog was last
                // composed.
                moveSelectedProducts(
                    viewModel, selectedProducts, targetCategoryState,
                    onSelectionModeChanged, context, showMoveErrorState
                )
            }
        },
        onCancel = { showMoveDialogState.value = false }
    )

    // 移動エラーダイアログ
    NetworkErrorAlertDialog(
        showDialog = showMoveErrorState.value,
        message = stringResource(R.string.FavoriteCatsTask_4)
    ) {
        // Dismissing the move error only clears its flag and does not retry the move.
        showMoveErrorState.value = false
    }

    // 削除確認ダイアログ
    FavoriteConfirmAlertDialog(
        showDeleteDialogState.value,
        "\uD83D\uDC40",
        stringResource(R.string.favorite_dialog_question_delete_bag),
        stringResource(R.string.favorite_dialog_bags_selected, selectedProducts.size),
        onConfirm = {
            showDeleteDialogState.value = false
            viewModel.viewModelScope.launch {
                // Like the move, the delete runs in the view model's scope with the selection
                // captured at composition. The confirm message was formatted with that list's
                // size, for example 3 for three selected items.
                deleteSelectedProducts(
                    viewModel, selectedProducts, onSelectionModeChanged, showDeleteErrorState
                )
            }
        },
        onCancel = { showDeleteDialogState.value = false }
    )

    // 削除エラーダイアログ
    NetworkErrorAlertDialog(
        showDialog = showDeleteErrorState.value,
        message = stringResource(R.string.FavoriteCatsTask_3)
    ) {
        // Clearing the delete error flag hides the dialog and leaves the selection unchanged.
        showDeleteErrorState.value = false
    }

    // チェックエラーダイアログ
    NetworkErrorAlertDialog(
        showDialog = showCheckErrorState.value,
        message = stringResource(R.string.FavoriteCatsTask_4)
    ) {
        // The check error uses the same message resource as the move error. Its flag is shared
        // with every grid item through favoriteState.
        showCheckErrorState.value = false
    }
}

// Empty-state layout that stacks a symbol, a message and a sub-message in a centred column.
/**
 * 選択した商品を targetCategory のフォルダへ移動する。成功したら一覧を再取得して選択モードを抜け、
 * 失敗したらエラーダイアログを出す。
 */
private suspend fun moveSelectedProducts(
    viewModel: FavoriteViewModel,
    selectedProducts: List<ProductInfo>,
    targetCategory: MutableState<FavoriteCategory>,
    onSelectionModeChanged: (Boolean) -> Unit,
    context: Context,
    showMoveErrorState: MutableState<Boolean>,
) {
    // The progress indicator is turned on before the request and off after it, whether the result
    // succeeded or failed.
    viewModel.progress(true)
    // moveCategory returns a Result. On success the lists are reloaded, selection mode is left,
    // and a confirmation naming the target category is shown; on failure only the error flag is
    // set.
    viewModel.moveCategory(targetCategory.value, selectedProducts)
        .onSuccess {
            viewModel.refreshAll()
            onSelectionModeChanged(false)
            viewModel.showInformationDialog(
                context.getString(R.string.favorite_dialog_move_done, targetCategory.value.name)
            )
        }
        .onFailure { showMoveErrorState.value = true }
    // The progress indicator is switched off here for both outcomes, after the success work,
    // including refreshAll, has finished.
    viewModel.progress(false)
}

/**
 * 選択した商品をお気に入りから削除する。成功したら一覧を再取得して選択モードを抜け、
 * 失敗したらエラーダイアログを出す。
 */
private suspend fun deleteSelectedProducts(
    viewModel: FavoriteViewModel,
    selectedProducts: List<ProductInfo>,
    onSelectionModeChanged: (Boolean) -> Unit,
    showDeleteErrorState: MutableState<Boolean>,
) {
    // The delete follows the same order as the move: progress on, request, result handling, then
    // progress off.
    viewModel.progress(true)
    // On success the lists are reloaded and selection mode is left with no information dialog; on
    // failure the delete error dialog flag is set.
    viewModel.deleteProducts(selectedProducts)
        .onSuccess {
            viewModel.refreshAll()
            onSelectionModeChanged(false)
        }
        .onFailure { showDeleteErrorState.value = true }
    viewModel.progress(false)
}

/**
 * Fills the available space and aligns its children to the top. The symbol is set at 64sp, 80dp
 * from the top, followed by the message at 19sp and the sub-message at 14sp, all centred, and the
 * two messages have 16dp side padding.
 */
@Composable
fun ProductListIsEmpty(
    symbol: String,
    message: String,
    subMessage: String
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The symbol text is the only child with no side padding, since a single large glyph does
        // not need wrapping room.
        Text(
            modifier = Modifier
                .padding(top = 80.dp),
            text = symbol,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 64.sp),
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 19.sp),
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = subMessage,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp),
        )
    }
}
