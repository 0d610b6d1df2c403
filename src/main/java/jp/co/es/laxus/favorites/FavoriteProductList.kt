/*
 * Compose UI for a favorites product screen, with three parts: a cell that draws one product, a
 * screen that builds a top bar and an availability row around the list content, and helpers that
 * report visible products to KarteProductListRecorder. The screen collects filter, sort,
 * availability and list state from FavoriteViewModel and derives its title and screen name from
 * them. Selection mode lives in two pieces of screen state, isExpanded and productList. The top
 * bar buttons and the list content read and write these as MutableState, so entering, leaving and
 * clearing a selection stay in step. The record handler watches the grid's scroll position and
 * passes on the products whose image views are on screen; leaving composition flushes and clears
 * the recorder.
 */
package jp.co.es.laxus.favorites

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.load
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.home.BagAnimationFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import androidx.activity.compose.BackHandler
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.models.entity.FavoriteCategory
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.MutableState
import android.view.View
import androidx.compose.ui.unit.IntOffset

/**
 * Draws one product: a square main image loaded into a platform ImageView, an optional status
 * badge and stacked images over it, then the brand and product name on one line each. The border,
 * the gray overlay and the favorite icon are drawn only when showBorder is true, and isFavorite
 * chooses the overlay and the icon drawable. The caller's modifier goes on the image box, not on
 * the outer Box.
 */
@Composable
fun FavoriteProductCell(
    info: ProductInfo,
    showBorder: Boolean = false,
    isFavorite: Boolean = false,
    onClick: () -> Unit = {},
    onFavoriteClick: (isFavorite: Boolean) -> Unit = { },
    onImageViewReady: (ImageView) -> Unit = {},
    onDisposeAction: () -> Unit = {},
    onImageLoaded: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The outer Box lets the border, overlay and icon below cover the column exactly through
    // matchParentSize.
    Box(contentAlignment = Alignment.TopStart) {
        // Clip comes before clickable, so the ripple stays inside the 5dp rounded corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    onClick = onClick
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Once the view exists, update hands it to onImageViewReady so the caller can keep
                // it, for example in the imageMap the record handler reads. It then starts loading
                // info.mainImg, and the listener passed to load calls onImageLoaded.
                AndroidView(
                    factory = { ImageView(it) },
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp)
                        .aspectRatio(1f)
                        .fillMaxSize(),
                    onReset = { },
                    update = { imageView ->
                        onImageViewReady(imageView)
                        imageView.load(info.mainImg, FavoriteProductCellGlideListener {
                            // Only this callback tells the caller the image has loaded; the cell
                            // keeps no loaded flag of its own.
                            onImageLoaded()
                        })
                    }
                )
                // Keyed on Unit, so onDisposeAction runs once, when the cell leaves composition,
                // and not when info changes.
                DisposableEffect(Unit) {
                    onDispose {
                        onDisposeAction()
                    }
                }
                // A null statusImg compares as not true, so null and empty both skip the 76dp
                // badge pinned to the top-left corner.
                if (info.statusImg?.isNotEmpty() == true) {
                    AsyncImage(
                        model = info.statusImg,
                        contentDescription = info.productName,
                        modifier = Modifier
                            .width(76.dp)
                            .height(76.dp)
                            .align(Alignment.TopStart)
                    )
                }
                // Each stacked URL is drawn with the same padding and square size as the main
                // image, so later entries cover earlier ones; a null list draws nothing.
                info.stackImgUrlList?.forEach { mainImg ->
                    AsyncImage(
                        model = mainImg,
                        contentDescription = info.productName,
                        modifier = Modifier
                            .padding(start = 24.dp, end = 24.dp)
                            .aspectRatio(1f)
                            .fillMaxSize()
                    )
                }
            }
            // Long brand names are cut to one line with an ellipsis, and the 8dp top gap separates
            // the name from the image.
            Text(
                text = info.brandName,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                )
            )
            Text(
                text = info.productName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            )
            // Bottom space inside the clickable area, so the border and overlay extend a little
            // below the product name.
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The border box is drawn after the column, so it sits on top and outlines the whole cell.
        if (showBorder) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .border(
                        width = 1.dp,
                        color = UIColor.laxusGrayScale2,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .clip(RoundedCornerShape(5.dp))
            )
            // The gray overlay is drawn only for favorites, under the icon and over the content.
            if (isFavorite) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(5.dp))
                        .background(UIColor.graySelectUI)
                )
            }
            // The icon is pinned to the bottom-right corner with 8dp padding; its content
            // description is null, so it carries no accessibility label.
            Image(
                painter = painterResource(
                    id = if (isFavorite) {
                        R.drawable.ic_favorite_selected
                    } else {
                        R.drawable.ic_favorite_select
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
            )
        }
    }
}

/**
 * The preview renders only the theme wrapper.
 */
@Preview(showBackground = true)
@Composable
fun FavoriteProductListPreview() {
    LaxusMaterialTheme {
    }
}

/**
 * グリッドの表示位置が変わったときに、画面内に見えている商品をレコーダーに渡す。
 * offsets は表示中のセルの位置とオフセットで、変化の合図にだけ使う。
 */
internal fun KarteProductListRecorder.onRecord(
    offsets: List<Pair<Int, IntOffset>>,
    imageMap: Map<ProductInfo, ImageView>,
    fragment: BagAnimationFragment,
    parentView: View,
) {
    // Keeps only the entries whose ImageView the fragment reports as visible inside parentView and
    // passes their productIds on. An empty map, or no visible views, sends an empty list.
    updateListInScreen(
        imageMap.filter { fragment.isVisibleImage(parentView, it.value, true) }.map { it.key.productId }
    )
}

/**
 * 一覧を離れるときに、まだ送っていない表示ログを送り、表示時間の記録を消す。
 */
internal fun KarteProductListRecorder.cancel() {
    // Logging runs before the cache is cleared, so the log is built from durations that are still
    // held.
    recordLog()
    clearCache()
}

@Composable
fun FavoriteProductListRecordHandler(
    recorder: KarteProductListRecorder,
    imageMap: Map<ProductInfo, ImageView>,
    scrollState: LazyGridState
) {
    // When recording is disabled or no BagAnimationFragment instance exists, both effects below
    // are skipped, and this handler never calls cancel.
    if (!KarteProductListRecorder.enabled) {
        return
    }
    val fragment = BagAnimationFragment.instance ?: return
    // The root view of this composition is the reference for every visibility check.
    val parentView = LocalView.current

    // Records the visible products each time the grid's scroll position changes
    LaunchedEffect(scrollState) {
        // Only a change of firstVisibleItemIndex emits. Each emission then reads all visible items
        // as index/offset pairs, and distinctUntilChanged drops a list equal to the last one, so
        // scrolling inside the same first item records nothing. The effect is keyed only on
        // scrollState, so the imageMap, fragment and view captured at launch stay in use until
        // scrollState changes.
        snapshotFlow { scrollState.firstVisibleItemIndex }
            .map { scrollState.layoutInfo.visibleItemsInfo.map { item -> item.index to item.offset } }
            .distinctUntilChanged()
            .collect { offsets ->
                recorder.onRecord(
                    offsets = offsets,
                    imageMap = imageMap,
                    fragment = fragment,
                    parentView = parentView
                )
            }
    }
    // Keyed on the lifecycle owner, so the recorder is flushed and cleared when the handler leaves
    // composition or the owner changes.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            recorder.cancel()
        }
    }
}

@Composable
fun FavoriteProductListScreen(
    navController: NavController,
    viewModel: FavoriteViewModel,
    isTopLevel: Boolean = false
) {
    // Each StateFlow is read through collectAsState, so any change recomposes the screen.
    val productListUiState by viewModel.productListUiState.collectAsState()
    val isAvailableOnly by viewModel.isAvailableOnly.collectAsState()
    val currentFilter by viewModel.currentFilter.collectAsState()
    val currentSortOrder by viewModel.currentSortOrder.collectAsState()

    // For example, a brand filter with value "" shows the all-brands string, a non-empty value
    // shows the value itself, and any other filter type shows the category name.
    val title = when {
        currentFilter.type == FavoriteFilterType.TYPE_FAVORITE_BRAND -> {
            currentFilter.value.ifEmpty { stringResource(R.string.favorite_brand_all_brands) }
        }
        else -> productListUiState.category.name
    }

    // isExpanded is selection mode and productList the selected products; both are remembered here
    // and shared with the top bar and content as MutableState.
    val isExpanded = remember { mutableStateOf(false) }
    val productList = remember { mutableStateOf<List<ProductInfo>>(arrayListOf()) }
    
    // Clear the product list whenever the expanded state, availability filter, filter or sort order changes
    LaunchedEffect(isExpanded.value, isAvailableOnly, currentFilter, currentSortOrder) {
        // This also runs on first composition, so entering or leaving selection mode, or changing
        // the availability, filter or sort, always starts with nothing selected.
        productList.value = arrayListOf()
    }
    
    // The screen view is sent again on every title change; an empty title sends nothing.
    LaunchedEffect(title) {
        if (title.isNotEmpty()) {
            // The brand filter logs under its own screen name, and every other filter logs under
            // the plain product list name.
            val screenName = if (currentFilter.type == FavoriteFilterType.TYPE_FAVORITE_BRAND) {
                "main/favorite/product_list_in_favorite_brand"
            } else {
                "main/favorite/product_list"
            }
            KarteUtils.view(screenName, title)
        }
    }

    // System back is handled only when the screen is not top level, and it pops straight away even
    // in selection mode, unlike the top bar button.
    BackHandler(enabled = !isTopLevel) {
        navController.popBackStack()
    }

    // Runs once per entry into composition; a top-level screen asks the view model to open the
    // product list for a fixed category id.
    LaunchedEffect(Unit) {
        if (isTopLevel) {
            viewModel.navigateToProductList(target = FavoriteCategory(id = -101))
        }
    }

    // The top bar slot stacks the app bar and the availability row so they stay fixed above the
    // list.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The navigation icon and actions share isExpanded and productList with the
                // content, so the three stay consistent.
                CustomTopAppBar(
                    title = title,
                    navigationIcon = {
                        FavoriteProductListTopBarNavigation(
                            productList = productList,
                            productListUiState = productListUiState,
                            isExpanded = isExpanded,
                            navController = navController,
                            viewModel = viewModel
                        )
                    },
                    actions = {
                        FavoriteProductListTopBarActions(
                            isExpanded = isExpanded,
                            productListUiState = productListUiState
                        )
                    }
                )

                // This is collected again inside the top bar slot and shadows the outer value.
                // sortOrderTitleList must hold an entry for every sort order the view model can
                // emit, or the lookup fails.
                val currentSortOrder by viewModel.currentSortOrder.collectAsState()
                
                // AvailabilityOnly and SortOrder Row
                FavoriteSearchResultFunctionRow(
                    selected = isAvailableOnly,
                    sortOrderTitle = viewModel.sortOrderTitleList[currentSortOrder],
                    showDivider = false,
                    onClick = {
                        FavoriteSortOrderClick(
                            viewModel = viewModel,
                            isAvailableOnly = isAvailableOnly
                        )
                    }
                )
            }
        },
        backgroundColor = UIColor.white
    ) { paddingValues ->
        LoadingContent(
            productListUiState.isLoading,
            false,
            Modifier.padding(paddingValues)
        ) {
            // Rendered inside LoadingContent, which receives the loading flag, so the list sits
            // within the Scaffold padding.
            FavoriteProductListContent(
                viewModel = viewModel,
                productList = productList,
                isExpanded = isExpanded,
                productListUiState = productListUiState,
                isAvailableOnly = isAvailableOnly
            )
        }
    }
}

/**
 * 商品一覧のトップバー左側のボタン。選択モード中は選択を解除してモードを抜け、それ以外は前の画面に戻る。
 */
@Composable
fun FavoriteProductListTopBarNavigation(
    productList: MutableState<List<ProductInfo>>,
    productListUiState: FavoriteProductListUiState,
    isExpanded: MutableState<Boolean>,
    navController: NavController,
    viewModel: FavoriteViewModel,
) {
    // In selection mode, back first empties the selection and then leaves the mode, so the next
    // press navigates.
    IconButton(
        onClick = {
            if (isExpanded.value) {
                productList.value = arrayListOf()
                isExpanded.value = false
            } else {
                navController.popBackStack()
            }
        }
    ) {
        // The content description is a fixed English string rather than a string resource.
        Icon(
            imageVector = Icons.Rounded.ArrowBack,
            contentDescription = "Back",
            tint = UIColor.laxusBlack
        )
    }
}

/**
 * 商品一覧のトップバー右側のボタン。商品がある間、選択モードを切り替える。
 */
@Composable
fun FavoriteProductListTopBarActions(
    isExpanded: MutableState<Boolean>,
    productListUiState: FavoriteProductListUiState,
) {
    // With no products the button is hidden, but isExpanded keeps whatever value it already had.
    if (productListUiState.category.productInfoList.isNotEmpty()) {
        // One tap toggles the mode; the label shows cancel while the mode is on and select while
        // it is off.
        TextButton(onClick = { isExpanded.value = !isExpanded.value }) {
            Text(
                text = stringResource(
                    if (isExpanded.value) R.string.favorite_mode_cancel else R.string.favorite_mode_select
                ),
                style = MaterialTheme.typography.button.copy(color = UIColor.laxusGold, fontSize = 14.sp)
            )
        }
    }
}

/**
 * 「レンタル可能なバッグのみ」の行が押されたときの処理。表示中の状態を反転する。
 */
fun FavoriteSortOrderClick(viewModel: FavoriteViewModel, isAvailableOnly: Boolean) {
    // The new value is the negation of the value the caller passed in, so a stale argument would
    // set the state it already shows.
    viewModel.setAvailableOnly(!isAvailableOnly)
}

/**
 * 選択中カテゴリの商品一覧。選択状態と選択モードは画面の状態に書き戻す。
 */
@Composable
fun FavoriteProductListContent(
    viewModel: FavoriteViewModel,
    productList: MutableState<List<ProductInfo>>,
    isExpanded: MutableState<Boolean>,
    productListUiState: FavoriteProductListUiState,
    isAvailableOnly: Boolean,
) {
    // viewName is always the plain product list name, even under a brand filter. The empty hint is
    // shown only while the availability filter is on, and the selection callbacks write straight
    // back into the screen state.
    FavoriteProductList(
        viewModel = viewModel,
        category = productListUiState.category,
        products = productListUiState.category.productInfoList,
        viewName = "main/favorite/product_list",
        showEmptyHint = isAvailableOnly,
        isEditMode = isExpanded.value,
        selectedProducts = productList.value,
        onSelectionChanged = { productList.value = it },
        onSelectionModeChanged = { isExpanded.value = it },
    )
}

/**
 * Draws a 50dp gray bar: the availability radio with its label on the left, the sort title with an
 * arrow on the right, and, when showDivider is true, a divider and a narrow-down button.
 */
@Composable
fun FavoriteSearchResultFunctionRow(
    selected: Boolean = false,
    sortOrderTitle: String,
    showDivider: Boolean = false,
    narrowDownText: String = "",
    onClick: () -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Horizontal padding is applied before the height, so the 16dp insets act on the full 50dp
        // bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(UIColor.grayBackground)
                .padding(start = 16.dp, end = 16.dp)
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Radio button with "available bags only" label; the whole area toggles it
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio and the surrounding row both call onClick, so tapping either the
                // button or its label toggles it once.
                RadioButton(
                    selected = selected,
                    onClick = onClick,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = UIColor.laxusGold,
                        unselectedColor = UIColor.laxusGrayScale2,
                        disabledColor = UIColor.laxusGrayScale2
                    )
                )
                // The label is cut to one line with an ellipsis, so the weighted area never pushes
                // the sort title off the bar.
                Text(
                    text = stringResource(R.string.show_only_available_bags),
                    modifier = Modifier.padding(start = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle2.copy(fontSize = 12.sp)
                )
            }
            // Sort order title with a down arrow
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = {}
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The sort title is drawn at full width on one line, and the weight on the left
                // area gives it the space it needs.
                Text(
                    text = sortOrderTitle,
                    modifier = Modifier.padding(start = 8.dp),
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle2.copy(
                        color = UIColor.laxusGold,
                        fontSize = 12.sp
                    )
                )
                // The arrow follows the title with 4dp spacing and has no content description.
                Image(
                    painter = painterResource(R.drawable.ic_arrow_sita_s),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            // The divider is a 1dp by 8dp gold bar spaced 8dp from the sort title.
            if (showDivider) {
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .width(1.dp)
                        .height(8.dp)
                        .background(UIColor.laxusGold)
                )
                // Narrow-down button; falls back to the default label when no text is given
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = true),
                            onClick = {}
                        )
                        .padding(start = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // An empty narrowDownText, the default, falls back to the narrow-down string
                    // resource.
                    Text(
                        text = if (narrowDownText.isEmpty()) {
                            stringResource(R.string.search_action_narrow_down)
                        } else {
                            narrowDownText
                        },
                        maxLines = 1,
                        style = MaterialTheme.typography.subtitle2.copy(
                            color = UIColor.laxusGold,
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
    }
}
