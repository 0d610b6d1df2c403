/*
 * Builds the Compose screen that lists favorite folders as image-collage cells, with
 * pull-to-refresh, a delete mode and a button that adds a folder. FavoriteCategoryListScreen owns
 * the edit-mode flag and the LazyListState and collects the view model's uiState. It passes the
 * categories to FavoriteCategoryList, which renders one FavoriteCategoryCell per folder, and each
 * cell draws up to four FavoriteCategoryImage tiles. The top-bar start button shares the list
 * state and coroutine scope, so it can scroll the list after a folder is created. The end button
 * flips the same edit-mode flag that the list and every cell read.
 */
package jp.co.es.laxus.favorites

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.dpToPx
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch
import androidx.compose.material.IconButton
import androidx.compose.material.TextButton
import kotlinx.coroutines.CoroutineScope

/**
 * Draws one folder as a row of up to four product images, then its name and count. editMode drives
 * three animations together: the image row narrows, the content shifts right, and a delete icon
 * slides in at the left edge over the freed space. Product slots missing from productInfoList
 * become gray placeholders.
 */
@Composable
fun FavoriteCategoryCell(
    category: FavoriteCategory,
    editMode: Boolean = false,
    onClick: () -> Unit,
    onClickDelete: () -> Unit,
) {
    // SideEffect runs after every successful recomposition, so this logs each time the cell
    // recomposes, not just once.
    SideEffect {
        DbgLog.d("FavoriteCategoryCell", "name: ${category.name} items: ${category.count}")
    }
    // This value is both the width of the square first image and the height of the other image
    // columns, so the whole row stays one height. That is 168dp normally and 150dp in edit mode.
    val width by animateDpAsState(targetValue = if (editMode) 150.dp else 168.dp)
    // The 52dp start padding in edit mode matches the icon slide distance below, so the icon
    // travels from fully off its slot into the gap the padding opens.
    val padding by animateDpAsState(targetValue = if (editMode) 52.dp else 16.dp)
    // slide distance of the delete icon in pixels
    val iconPos = 52.dpToPx.toInt()
    // The fade runs alongside the slide, so the icon is transparent when it starts to slide in and
    // fades again as it leaves.
    val iconAlpha by animateFloatAsState(targetValue = if (editMode) 1f else 0f)
    // A Box lets the delete icon overlay the column at CenterStart instead of taking its own place
    // in the layout.
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // Tapping the cell is disabled in edit mode, so only the delete icon responds to touches
        // then.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = padding, top = 8.dp, end = 16.dp, bottom = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    enabled = !editMode,
                    onClick = onClick
                )
        ) {
            // The first image has a fixed width and the rest is split 3:2 by weight. For example,
            // 128dp left after the first image, minus two 4dp gaps, gives 120dp, which splits into
            // 72dp and 48dp.
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                // the first 1:1 image
                FavoriteCategoryImage(url = category.productInfoList.getOrNull(0)?.mainImg,
                    inset = true,
                    modifier = Modifier
                        .width(width)
                        .aspectRatio(1f))

                // getOrNull keeps folders with fewer than four products from failing and passes
                // null, which FavoriteCategoryImage shows as a placeholder.
                FavoriteCategoryImage(url = category.productInfoList.getOrNull(1)?.mainImg,
                    inset = false,
                    modifier = Modifier
                        .weight(3f)
                        .height(width)
                        .fillMaxHeight())

                // The third and fourth images split this column's height 3:2 after the 4dp gap. At
                // 168dp that is 164dp, split into 98.4dp and 65.6dp.
                Column(modifier = Modifier
                    .weight(2f)
                    .height(width),
                    verticalArrangement = Arrangement.spacedBy(4.dp)) {

                    FavoriteCategoryImage(url = category.productInfoList.getOrNull(2)?.mainImg,
                        inset = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(3f))
                    FavoriteCategoryImage(url = category.productInfoList.getOrNull(3)?.mainImg,
                        inset = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(2f))
                }
            }
            // the category name
            Text(text = category.name,
                modifier = Modifier
                    .padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle2.copy(fontSize = 14.sp, lineHeight = 21.sp))
            // the category count below
            Text(text = category.count.toString(),
                style = MaterialTheme.typography.body1
                    .copy(color = UIColor.laxusGrayScale5, fontSize = 12.sp, lineHeight = 18.sp))
        }
        // The icon is shown only in edit mode and never for a category whose id is 0, so that
        // folder cannot be deleted from this list.
        AnimatedVisibility(modifier = Modifier
            .fillMaxHeight()
            .alpha(iconAlpha)
            .padding(start = 4.dp)
            .align(Alignment.CenterStart),
            visible = editMode && category.id != 0,
            enter = slideInHorizontally(initialOffsetX = { _ -> -iconPos }),
            exit = slideOutHorizontally(targetOffsetX = { _ -> -iconPos })) {
            // the delete button
            Icon(ImageVector.vectorResource(id = R.drawable.ic_delete),
                contentDescription = stringResource(
                    id = R.string.favorite_mode_delete
                ),
                modifier = Modifier.clickable(onClick = onClickDelete),
                tint = UIColor.textRed)
        }
    }
}

/**
 * Shows one rounded, bordered image tile. A null or empty url gives a plain gray box. Otherwise
 * the image is loaded asynchronously as a centered square, inset by 20dp when inset is true.
 */
@Composable
fun FavoriteCategoryImage(url: String?, inset: Boolean = false, modifier: Modifier = Modifier) {
    SideEffect {
        DbgLog.d("FavoriteCategoryImage", "image: $url")
    }
    // The caller's modifier sets the size first, then fillMaxSize fills whatever it allows. The
    // border and the clip use the same 5dp radius, so the corners line up.
    Box(modifier = modifier
        .fillMaxSize()
        .border(1.dp, UIColor.laxusGrayScale2, RoundedCornerShape(5.dp))
        .clip(RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
        // isNullOrEmpty covers both a missing product slot and a product whose mainImg is empty.
        if (url.isNullOrEmpty()) {
            Box(modifier = Modifier.fillMaxSize().background(UIColor.grayBackground))
        } else {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(1.0f)
                    .padding(if (inset) 20.dp else 0.dp)
            )
        }
    }
}

/**
 * a list of ["FavoriteCategories"][FavoriteCategory] those are featured with images, names and counts.
 * @param state [the LazyListState][LazyListState]
 * @param categories a unmodifiable list of [FavoriteCategory]
 * @param editMode whether it is in editing mode
 * @param onEditModeChange the [callback][Function1] with [Boolean] notifies of the edit mode setting
 * @param onCategoryClick the [callback][Function1] with [FavoriteCategory] notifies the tap on the category
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteCategoryList(viewModel: FavoriteViewModel,
                         state: LazyListState = rememberLazyListState(),
                         categories: List<FavoriteCategory>,
                         editMode: Boolean,
                         onEditModeChange: (Boolean) -> Unit = {},
                         onCategoryClick: (FavoriteCategory) -> Unit = {},
                         modifier: Modifier = Modifier) {
    // Logs the folder count on every recomposition of the list.
    SideEffect {
        DbgLog.d("FavoriteCategoryList", "Compose: ${categories.size} folders")
    }
    // remember keeps this selection list across recompositions, and every cell's delete action
    // receives the same state object.
    val selectedCategories = remember { mutableStateOf<List<FavoriteCategory>>(ArrayList()) }
    // The error dialog at the bottom shows while this is true, and its dismiss callback resets it.
    // The delete action also receives this state.
    val errorState = remember { mutableStateOf(false) }
    // This flag drives both the pull-refresh state and the indicator. Here it changes only through
    // the binding callback given to reloadFavoriteCategories.
    var refreshing by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // The refresh runs in this composable's scope, so it is cancelled if the list leaves
    // composition.
    val pullRefreshState = rememberPullRefreshState(
        refreshing,
        onRefresh = {
            coroutineScope.launch {
                reloadFavoriteCategories(viewModel, binding = { refreshing = it },)
            }
        },
    )

    // The pullRefresh modifier sits on the enclosing Box so that drag gestures over the list reach
    // pullRefreshState.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        LazyColumn(
              state = state
            , contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp)
            , verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // No key is given, so items are identified by position.
            items(categories) { category ->
                FavoriteCategoryCell(
                    category = category,
                    editMode = editMode,
                    onClick = FavoriteCategoryClickAction(onCategoryClick, category),
                    onClickDelete = FavoriteCategoryDeleteAction(category, viewModel, selectedCategories, onEditModeChange, errorState)
                )
            }
            // This empty trailing item adds one to the item count and another 16dp gap at the end.
            // FavoriteCategoryListTopBarStart's last-index scroll therefore lands past the final
            // folder.
            item { }
        }
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
    // The dialog is driven entirely by errorState. Dismissing it sets the flag to false, which
    // hides it on the next recomposition.
    NetworkErrorAlertDialog(showDialog = errorState.value,
        message = stringResource(id = R.string.FavoriteCatsTask_2)) {
        errorState.value = false
    }
}

/**
 * the top level screen for the favorite folders list
 * @param navController the [NavController] of the current application
 */
@Composable
fun FavoriteCategoryListScreen(navController: NavController, viewModel: FavoriteViewModel) {
    // state of editing mode
    var editMode by remember { mutableStateOf(false) }
    // collectAsState recomposes the screen whenever the view model emits a new uiState, which then
    // refreshes the categories passed to the list.
    val uiState by viewModel.uiState.collectAsState()
    // list state of the favorite folders list
    val favoriteCategoryListState = rememberLazyListState()
    // coroutine scope of this scene
    val coroutineScope = rememberCoroutineScope()
    // notifies of the start of this screen
    KarteViewEvent(
        name = "main/favorite/folder_list",
        title = "お気に入りフォルダ"
    )
    // the back button pops this screen
    BackHandler {
        // The back gesture pops the navigation back stack instead of using the default back
        // behavior.
        navController.popBackStack()
    }
    Scaffold(topBar = {
        Column {
            // The start button gets the same list state and scope as the list, so it can scroll
            // it. The end button toggles the same editMode that the list reads.
            CustomTopAppBar(
                title = stringResource(id = R.string.favorite_category_folder),
                navigationIcon = { FavoriteCategoryListTopBarStart(viewModel, coroutineScope, favoriteCategoryListState) },
                actions = { FavoriteCategoryListTopBarEnd(isInDeleteMode = editMode, onClick = { editMode = !editMode }) }
            )
            DividerLine()
        }
    },
        backgroundColor = UIColor.white,
        content = { paddingValues ->
            FavoriteCategoryList(
                viewModel = viewModel,
                state = favoriteCategoryListState,
                categories = uiState.categories,
                editMode = editMode,
                onEditModeChange = { editMode = it },
                onCategoryClick = FavoriteCategoryNavigator(viewModel, navController),
                modifier = Modifier.padding(paddingValues)
            )
        })
}

/**
 * フォルダ一覧のトップバー左側。フォルダを新規作成し、作成後は一覧の末尾までスクロールする。
 */
@Composable
fun FavoriteCategoryListTopBarStart(
    viewModel: FavoriteViewModel,
    coroutineScope: CoroutineScope,
    state: LazyListState,
) {
    // createNewFolder takes a callback, and the scroll is started only from inside it.
    IconButton(
        onClick = {
            viewModel.createNewFolder {
                // animateScrollToItem suspends, so it is launched in the screen's coroutine scope.
                coroutineScope.launch {
                    // The item count is read when the callback runs. With 5 folders plus the
                    // trailing empty item, the count is 6 and the target index is 5. When the
                    // count is 0, coerceAtLeast(1) keeps the index at 0 instead of -1.
                    state.animateScrollToItem(state.layoutInfo.totalItemsCount.coerceAtLeast(1) - 1)
                }
            }
        },
        content = ComposableSingletonsFavoriteCategoryListKt1
    )
}

/**
 * フォルダ一覧のトップバー右側。削除モードの切り替えボタン。
 */
@Composable
fun FavoriteCategoryListTopBarEnd(isInDeleteMode: Boolean, onClick: () -> Unit = {}) {
    // The label reads "cancel" while delete mode is on and "delete" otherwise. The click is left
    // to the caller, which toggles editMode.
    TextButton(onClick = onClick) {
        Text(
            text = stringResource(
                id = if (isInDeleteMode) R.string.favorite_mode_cancel else R.string.favorite_mode_delete
            ),
            style = MaterialTheme.typography.button.copy(color = UIColor.laxusGold, fontSize = 14.sp)
        )
    }
}
