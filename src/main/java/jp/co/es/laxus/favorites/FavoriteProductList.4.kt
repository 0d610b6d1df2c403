/*
 * Builds a Compose screen for a favourites list and a small view model that drives sorting and
 * searching. The entry composable gets a `FavoriteProductListViewModel` from a factory that takes
 * the `Application`, then hands it to the screen. On entering composition the screen calls
 * `beginListening`, and calls `endListening` on the first navigation-state emission. Top-level
 * Compose state holds the edit-modal flag, the product being edited and the set of products marked
 * for deletion, and any composable in the process can read it. The bottom sheet's body toggles
 * products in that set, and its modal content copies the favourites and flips the sort index of
 * the activity-scoped `FavoriteProductSortOrderingViewModel`.
 */
package jp.co.es.laxus.favorites

import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

@Composable
fun FavoriteProductList(
    navController: NavController,
) {
    // The context is cast to `Application`, so the factory gets the application object and not the
    // activity; `viewModel()` returns the same instance for the current store owner across
    // recompositions.
    val context = LocalContext.current
    val viewModel: FavoriteProductListViewModel = viewModel(
        factory = FavoriteProductListViewModelFactory(
            context.applicationContext as Application
        )
    )
    FavoriteProductListScreen(viewModel = viewModel, navController)
}
/**
 * This is top-level state, so it outlives the screen; the modal content sets it true, and a delete
 * error sets it false.
 */
var showFavoriteEditModal by mutableStateOf<Boolean>(false)
var editFavoriteProduct by mutableStateOf<FavoriteProduct?>(null)
/**
 * The row tap handler replaces this set with a new copy on each add or remove, so every change
 * is a new set object.
 */
var deleteFavoriteProducts by mutableStateOf<MutableSet<FavoriteProduct>>(mutableSetOf<FavoriteProduct>())
var deleteFavoriteErrorMessage by mutableStateOf("")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteProductListScreen(
    viewModel: FavoriteProductListViewModel,
    navController: NavController,
) {
    val scaffoldState: ModalBottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // The key is a remembered state object that stays the same across recompositions, so
    // `beginListening` runs once each time the screen enters composition, not on every
    // recomposition.
    var listeningOnce = remember { mutableStateOf(false) }

    LaunchedEffect(listeningOnce) {
        viewModel.beginListening()
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(lifecycleOwner) {
        // The observer removes every observer for this owner on its first emission, so
        // `endListening` runs once per registration; LiveData hands an already-set value to a new
        // active observer, so such a value ends listening at once.
        viewModel.favoriteListNavigationStateLiveData.observe(lifecycleOwner) {
            viewModel.favoriteListNavigationStateLiveData.removeObservers(lifecycleOwner)
            viewModel.endListening()
        }
    }

    // Registers an observer on the allow LiveData; it draws nothing.
    FavoriteListAllowListenericator(viewModel = viewModel, navController)

    // The modal content block copies the favourites into the shown list, raises the shared edit
    // flag and flips the sort index each time it enters composition. The index lives in the
    // activity-scoped sort view model, so it carries across screens.
    MasterBottomSheet(
        modifier = Modifier,
        masterTitle = { screenRowInformation, openModal ->
            FavoriteSearchResultInformation(
                screenRowInformation,
                ignoresAllBagsFlag = false,
                sortOrderTitle = "",
                onClickNarrowDown = {
                },
                openNarrowDownText = "条件を指定",
                allSelectRow = {
                    FavoriteSearchResultAllSelectRow(
                        checkBoxStatus = TriStateCheckboxState.Unchecked,
                        checkBoxStatus.equals(TriStateCheckboxState.Checked)
                    )
                }
            )
        },
        cornerRadius = 20.dp,
        modalContent = {
            val activity = LocalContext.current as FavoriteListActivity
            LaunchedEffect(Unit) {
                // The favourites are copied into the shown list before the edit flag is raised, so
                // the modal opens on the current favourites.
                viewModel.showFavoriteProducts.value = viewModel.favoriteProducts.value
                showFavoriteEditModal = true
                ViewModelProvider(
                    activity
                ).get(FavoriteProductSortOrderingViewModel::class.java)
                    .reverseSelectedIndex()
            }
        },
        modalBody = {
            mainBody(
                onClickRow = { favoriteProduct ->
                    if (deleteFavoriteProducts.contains(favoriteProduct)) {
                        // Tapping toggles membership by `FavoriteProduct` equality: from {A},
                        // tapping A gives {} and tapping B gives {A, B}.
                        deleteFavoriteProducts = (deleteFavoriteProducts - favoriteProduct).toMutableSet()
                    } else {
                        deleteFavoriteProducts = (deleteFavoriteProducts + favoriteProduct).toMutableSet()
                    }
                },
            )
        },
        contentPadding = 18.dp,
        modalContainer = {
            SearchResultOrdering(navController = navController)
        }
    )

    // While the error message is non-empty, each recomposition forces the shared edit flag to
    // false and shows the dialog; the positive handler leaves the message as it is.
    if (viewModel.deleteErrorMessage.value.isNotEmpty()) {
        showFavoriteEditModal = false
        AlertDialog(
            MutableInteractionSource(), viewModel.deleteErrorMessage.value,
            onClickPositiveButton = {
                // do nothing
            },
        )
        // `LaunchedEffect(Unit)` pops the back stack once while this branch stays in composition,
        // and only when no row information has loaded.
        if (viewModel.screenRowInformation.value == null) {
            LaunchedEffect(Unit) {
                viewModel.favoriteProducts.value.isEmpty()
                navController.popBackStack()
            }
        }
    }
}

@Composable
fun FavoriteListAllowListenericator(
    viewModel: FavoriteProductListViewModel,
    navController: NavController,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(lifecycleOwner) {
        viewModel.editFavoriteAllowLiveData.observe(lifecycleOwner) {
            // Null emissions are skipped, so only a non-null value sets the status, built from its
            // `name`.
            if (it == null) {
                return@observe
            }
            checkBoxStatus = TriStateCheckboxState.Indeterminate(it.name)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteSearchResultInformation(
    screenRowInformation: ScreenRowInformation?,
    ignoresAllBagsFlag: Boolean,
    sortOrderTitle: String,
    onClickNarrowDown: () -> Unit,
    openNarrowDownText: String,
    allSelectRow: @Composable (() -> Unit)?,
) {
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()

    ConstraintLayout {
        // The three refs are the top divider, the title text and the result column.
        val (drawer, favoriteSearch, result) = createRefs()
        Divider(
            color = UIColor.grayLine,
            modifier = Modifier
                .background(color = UIColor.grayBackground)
                .fillMaxWidth()
                .height(height = 0.5.dp)
                .constrainAs(drawer) {
                    // The divider is pinned to the top edge and spans the full width at 0.5dp.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        )
        // With `softWrap` off the title breaks only at explicit newlines; the width from
        // `fillToConstraints` between the 16dp margins is what lets the ellipsis cut it off.
        Text(
            text = "商品",
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2,
            style = MaterialTheme.typography.h2.copy(fontSize = 12.sp),
            modifier = Modifier
                .constrainAs(favoriteSearch) {
                    top.linkTo(parent.top, margin = 9.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                }
        )

        // Both values must be present; otherwise only the divider, the title and the spacer are
        // drawn.
        if (screenRowInformation != null && allSelectRow != null) {
            Column(modifier = Modifier
                .constrainAs(result) {
                    // The column sits 16dp below the title and is tied to the parent's bottom, so
                    // it takes the height left below the title.
                    top.linkTo(favoriteSearch.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            ) {
                // The caller's all-select row comes first in the column, above the white inner
                // layout.
                allSelectRow()
                ConstraintLayout(
                    modifier = Modifier
                        .background(color = UIColor.white)
                        .fillMaxWidth(5f)
                        .constrainAs(result) {
                            top.linkTo(favoriteSearch.bottom, margin = 10.dp)
                            start.linkTo(parent.start, margin = 0.dp)
                            end.linkTo(parent.end, margin = 0.dp)
                            width = Dimension.fillToConstraints
                        }
                ) {
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, bottom = 12.dp)
            ) {
                // The overlay's progress follows `isLoading` of the row information passed in.
                LoadingOverlay(
                    showsProgress = screenRowInformation.isLoading,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // A fixed 200dp spacer is added whatever the branch above did.
        Spacer(modifier = Modifier.height(200.dp))
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteSearchResultAllSelectRow(
    checkBoxStatus: TriStateCheckboxState,
    ignoresAllBagsFlag: Boolean,
) {
    // The function row is always shown selected, with a click handler that does nothing.
    FavoriteSearchResultFunctionRow(
        selected = true,
        sortOrderTitle = "",
        showDivider = true,
        narrowDownText = "条件を指定",
        onClick = {}
    )
    // When the flag is false, a single cell is drawn from an all-empty `Product` at index 0, whose
    // tri-state toggle carries the given `checkBoxStatus`; its view model is built right here, so
    // each recomposition makes a new one.
    if (!ignoresAllBagsFlag) {
        ProductCellRow(
            viewModel = FavoriteProductListViewModel(PackageController.NetworkState()),
            tag = "",
            product = Product(
                id = "",
                masterId = "",
                brandId = "",
                brandName = "",
                brandNameKana = "",
                unitPrice = "",
                modelId = "",
                modelName = "",
                categoryId = "",
                categoryName = "",
                cast = "",
                colorId = "",
                colorName = "",
                modelSizeId = "",
                modelSizeName = "",
                sizeId = "",
                sizeName = "",
                conditionRankId = "",
                conditionRankPictures = mutableListOf(),
                imageUrl = "",
                productRank = ProductRank.All,
                it = TriStateToggle(
                    checkBoxStatus = checkBoxStatus,
                    onClick = {}
                ),
                index = 0
            ),
            status = ScreenRowInformation.Status.Idle
        )
    }
}

/**
 * Implements the search-result interfaces by writing into the wrapped `SearchViewModel`: sort
 * index, page reset and stock filter.
 */
class FavoriteProductSortOrderingViewModel(private val viewModel: SearchViewModel) :
    SearchResultViewModel, SearchResultDelegate {

    /**
     * The index is nullable and starts at 0; `reverseSelectedIndex` and
     * `selectedIndexNotEqualsFlag` are the only ones here that read it.
     */
    var selectedIndex: Int? = 0

    override fun reverseSelectedIndex() {
        // Only 0 maps to 1; every other value, 1 and null included, maps to 0, so 0 → 1 → 0 and
        // null → 0.
        selectedIndex = when (selectedIndex) {
            0 -> 1
            else -> 0
        }
    }

    fun selectedIndexNotEqualsFlag(flag: Int): Boolean {
        // A null index differs from every flag, so the result is then always true.
        return selectedIndex != flag
    }

    override fun search() {
        // The page is reset to 0 before searching, so the new search starts from the first page.
        viewModel.currentPage.value = 0
        viewModel.searchBagByParameters(test = false)
    }

    override fun stockOnlyForeach(onlyStockFlag: Boolean) {
        // The flag maps to `StockOnly.Enable` when true and to `StockOnly.Disable` when false.
        this.viewModel.stockOnly.value = if (onlyStockFlag) PackageController.StockOnly.Enable else PackageController.StockOnly.Disable
    }
}
