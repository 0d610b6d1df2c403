package jp.co.es.laxus.favorites

import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.compose.dpToPx
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch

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
    val gridState = rememberLazyGridState()
    // Shared by the animation handler, the record handler and every card, and kept across
    // recompositions. It is a plain map, not snapshot state, so changing it never triggers
    // recomposition.
    val bagImageViews = remember { mutableMapOf<ProductInfo, ImageView>() }

    val currentFilter by viewModel.currentFilter.collectAsState()
    val filterType = currentFilter.type
    val uiState by viewModel.uiState.collectAsState()

    // 移動/削除/チェックダイアログ状態
    val showMoveDialogState = remember { mutableStateOf(false) }
    // The move dialog text reads the name from this state; it starts with a fixed placeholder id
    // until a move action sets the target.
    val targetCategoryState = remember { mutableStateOf(FavoriteCategory(-999)) }
    val showMoveErrorState = remember { mutableStateOf(false) }
    val showDeleteDialogState = remember { mutableStateOf(false) }
    val showDeleteErrorState = remember { mutableStateOf(false) }
    val showCheckErrorState = remember { mutableStateOf(false) }

    val context = LocalContext.current

    // Runs after every successful recomposition, so it logs once per recompose and not only when
    // the size changes.
    SideEffect {
        DbgLog.d("FavoriteProductList", "Compose: size=${products.size}")
    }

    // Bag animation is off in edit mode even when isAnimationEnabled is true.
    FavoriteBagAnimationHandler(
        isAnimationEnabled = isAnimationEnabled && !isEditMode,
        bagImageViews = bagImageViews,
        gridState = gridState
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered without keys, so the recorder keeps the first lifecycleOwner and viewName; a
    // later viewName is not applied.
    val karteProductListRecorder = remember {
        KarteProductListRecorder(lifecycleOwner).apply { setLinkUrl(viewName) }
    }

    FavoriteProductListRecordHandler(
        recorder = karteProductListRecorder,
        bagImageViews = bagImageViews,
        gridState = gridState
    )

    val refreshing = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // The indicator follows refreshing; refreshFavoriteProducts receives the state holder itself
    // so it can change the flag.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing.value,
        onRefresh = { coroutineScope.launch { refreshFavoriteProducts(viewModel, refreshing) } }
    )

    // タイムセール情報
    val timeSalesData = viewModel.favoriteTimeSaleInfoList.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        // An empty list shows the hint and drops the grid and action bar, but pull-to-refresh
        // stays active because the Box holds the modifier.
        if (products.isEmpty()) {
            FavoriteListIsEmpty(showEmptyHint = showEmptyHint)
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
                    // Time sale cards come before the products in the same grid, so a product's
                    // grid index is offset by their count. The cards below get the index within
                    // products instead.
                    items(
                        count = timeSalesData.value.size
                    ) { index ->
                        FavoriteTimeSaleCard(
                            root = null,
                            products = timeSalesData.value,
                            position = index
                        )
                    }
                }

                // Selection is matched by ProductInfo equality with a linear search of
                // selectedProducts for each card.
                items(
                    count = products.size
                ) { index ->
                    FavoriteProductCard(
                        product = products[index],
                        position = index,
                        isEditMode = isEditMode,
                        isSelected = selectedProducts.contains(products[index]),
                        onSelectionChanged = onSelectionChanged,
                        viewModel = viewModel,
                        showCheckErrorState = showCheckErrorState,
                        bagImageViews = bagImageViews,
                        recorder = karteProductListRecorder
                    )
                }
            }

            // && binds tighter than ||, so the bar shows when the filter is neither TYPE_ALL nor
            // TYPE_FAVORITE_BRAND, or when edit mode has at least one selection.
            val showBottomBar = filterType != FavoriteFilterType.TYPE_ALL
                && filterType != FavoriteFilterType.TYPE_FAVORITE_BRAND
                || isEditMode && selectedProducts.isNotEmpty()

            // アクションバーのスライド量 (65dp)
            val bottomNavOffset = 65.dpToPx.toInt()

            // Entering uses a bouncy spring; exit uses the default animation spec.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                visible = showBottomBar,
                enter = slideInVertically(
                    spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium),
                    { bottomNavOffset }
                ),
                exit = slideOutVertically { bottomNavOffset }
            ) {
                // Edit mode with a selection takes priority over the filter bar. While the bar
                // slides out, neither branch may match and the content is empty.
                when {
                    // 編集モード中のアクションバー
                    isEditMode && selectedProducts.isNotEmpty() ->
                        FavoriteActionButtonRow(
                            actionText1 = { Text(stringResource(R.string.favorites_move_selected_item)) },
                            actionOnClick1 = {
                                favoriteMoveAction(
                                    selectedProducts, viewModel, category, context,
                                    showMoveErrorState, targetCategoryState, showMoveDialogState
                                )
                            },
                            actionText2 = { Text(stringResource(R.string.favorites_delete_selected_item)) },
                            actionOnClick2 = { favoriteDeleteAction(selectedProducts, showDeleteDialogState) },
                        )
                    // フィルタ選択中のアクションバー
                    filterType != FavoriteFilterType.TYPE_ALL
                        && filterType != FavoriteFilterType.TYPE_FAVORITE_BRAND ->
                        FavoriteActionButtonRow(
                            actionText2 = { Text(stringResource(R.string.favorites_check_all_item)) },
                            actionIsGreen2 = true,
                            actionOnClick2 = { favoriteCheckAction(viewModel) },
                        )
                }
            }
        }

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
        {
            showMoveDialogState.value = false
            // Launched in viewModelScope, so the move continues even if this composable leaves
            // composition. The dialog closes first so it cannot be confirmed twice while the move
            // runs.
            viewModel.viewModelScope.launch {
                moveSelectedProducts(
                    viewModel, selectedProducts, targetCategoryState,
                    onSelectionModeChanged, context, showMoveErrorState
                )
            }
        },
        { showMoveDialogState.value = false }
    )

    // 移動エラーダイアログ
    NetworkErrorAlertDialog(
        isOpenDialog = showMoveErrorState.value,
        errorMessage = stringResource(R.string.FavoriteCatsTask_4)
    ) {
        // Closing only clears the flag; the move is not retried.
        showMoveErrorState.value = false
    }

    // 削除確認ダイアログ
    FavoriteConfirmAlertDialog(
        showDeleteDialogState.value,
        "\uD83D\uDC40",
        stringResource(R.string.favorite_dialog_question_delete_bag),
        stringResource(R.string.favorite_dialog_bags_selected, selectedProducts.size),
        {
            showDeleteDialogState.value = false
            // Same pattern as the move: the dialog closes before the delete is launched in
            // viewModelScope.
            viewModel.viewModelScope.launch {
                deleteSelectedProducts(
                    viewModel, selectedProducts, onSelectionModeChanged, showDeleteErrorState
                )
            }
        },
        { showDeleteDialogState.value = false }
    )

    // 削除エラーダイアログ
    NetworkErrorAlertDialog(
        isOpenDialog = showDeleteErrorState.value,
        errorMessage = stringResource(R.string.FavoriteCatsTask_3)
    ) {
        showDeleteErrorState.value = false
    }

    // チェックエラーダイアログ
    NetworkErrorAlertDialog(
        isOpenDialog = showCheckErrorState.value,
        errorMessage = stringResource(R.string.FavoriteCatsTask_4)
    ) {
        showCheckErrorState.value = false
    }
}
