/*
 * Builds the search results header in Compose: a query bar, a row with the "available only" switch
 * and the sort and narrow-down controls, and a favorite-brand banner when the search is narrowed
 * to one brand. SearchResultAppBar reads query, loading, availability, sort index and SearchInfo
 * from SearchViewModel as state and passes plain values down to SearchResultFunctionRow and
 * FavoriteBrandBanner. User actions flow back up: each one is sent to the view model first and
 * then to the caller's callback. Sort order and narrow-down choices go through dialog fragments
 * shown on MainActivity.instance's fragment manager, so both do nothing while that instance is
 * null. Favorite toggling goes through a separate Hilt FavoriteViewModel.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.setFragmentResultListener
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.favorites.FavoriteButton
import jp.co.es.laxus.favorites.FavoriteViewModel
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.launch

/**
 * Wires the header to SearchViewModel and FavoriteViewModel; the searchQuery argument only seeds
 * the query once, and isLocked hides the sort and narrow-down controls rather than disabling them.
 */
@Composable
fun SearchResultAppBar(
    viewModel: SearchViewModel,
    searchQuery: String,
    isLocked: Boolean = false,
    onFocusChanged: (isFocused: Boolean) -> Unit,
    onQueryTextChange: (String) -> Unit,
    onQueryTextSubmit: (String) -> Unit,
    onChangeOnlyAvailable: (isOnlyAvailable: Boolean) -> Unit,
    onSortOrderChanged: (index: Int) -> Unit
) {
    // The bar's text comes from the view model's query, not from searchQuery, so typed text shows
    // only after viewModel.onQueryTextChange updates that state.
    val queryText = viewModel.query.collectAsState()

    // Keyed on Unit, so this runs once when the header enters composition; a later searchQuery
    // value passed in is not pushed to the view model.
    LaunchedEffect(Unit) {
        viewModel.onQueryTextChange(searchQuery)
    }

    Column {
        SearchBar(
            queryText = queryText.value,
            onQueryChange = { newText ->
                viewModel.onQueryTextChange(newText)
                onQueryTextChange(newText)
            },
            onSearch = { onQueryTextSubmit(it) },
            hint = stringResource(id = R.string.search_query_hint),
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .padding(16.dp),
            onFocusChanged = onFocusChanged,
            trailingContent = {
                ImageSearchIcon(onClick = {
                    viewModel.startImageSearch()
                })
            }
        )

        // The row is disabled while a load is running, through its isLocked parameter, which is
        // separate from this function's isLocked.
        val isLoading = viewModel.isLoading.collectAsState()
        val onlyAvailableSate = viewModel.isAvailableOnly.collectAsState()
        val currentSortOrderIndexState = viewModel.sortOrderIndex.collectAsState()
        // The sort index picks the shown title from the view model's list, e.g. index 2 shows the
        // third title; the index must stay within the list's bounds.
        val currentSortOrderTitle =
            viewModel.sortOrderTitleList[currentSortOrderIndexState.value] as String
        SearchResultFunctionRow(
            isLocked = isLoading.value,
            initialChecked = onlyAvailableSate.value,
            sortOrderTitle = currentSortOrderTitle,
            hideNarrowDown = isLocked,
            onCheckedChange = { isChecked ->
                viewModel.setAvailableOnly(isChecked)
                onChangeOnlyAvailable(isChecked)
            },
            onFilterClick = {
                MainActivity.instance?.supportFragmentManager?.let { fragmentManager ->
                    SearchSortOrderDialogFragment.newInstance(
                        viewModel.sortOrderTitleList,
                        currentSortOrderIndexState.value
                    ).also { dialog ->
                        dialog.show(fragmentManager, "search_sort_order_dialog")
                        // The dialog returns its choice under "current_index"; if the bundle lacks
                        // that key, index 0 is reported to onSortOrderChanged.
                        dialog.setFragmentResultListener("search_sort_order_dialog") { _, bundle ->
                            onSortOrderChanged(bundle.getInt("current_index", 0))
                        }
                    }
                }
            },
            onNarrowDownClick = {
                MainActivity.instance?.supportFragmentManager?.let { fragmentManager ->
                    val searchParams = viewModel.searchInfo.value
                    // The filter dialog starts from the current SearchInfo value read at click
                    // time, not from the collected state below.
                    SearchWithFiltersDialogFragment.newInstance(searchParams as SearchInfo)
                        .also {
                            it.show(fragmentManager, "search_with_filters_dialog_fragment")
                        }
                }
            }
        )

        // Collected again here so the banner recomposes when the brand filter changes.
        val searchInfo = viewModel.searchInfo.collectAsState()
        // Takes only the first brand id; a null or empty first id becomes "", which is then looked
        // up in the favorite list like any other id.
        val searchBrandId =
            searchInfo.value.searchBrandIds.firstOrNull().let {
                if (it.isNullOrEmpty()) {
                    ""
                } else {
                    it
                }
            }
        val favoriteVM: FavoriteViewModel = hiltViewModel()
        val favoriteListUIState = favoriteVM.favoriteBrandListUiState.collectAsState()
        val favoriteBrand = favoriteListUIState.value.favoriteBrands.firstOrNull {
            it.id == searchBrandId
        }
        // The banner needs exactly one brand id and a matching entry in the favorite list, e.g.
        // ["b1"] with b1 among the favorites shows it, while ["b1","b2"] does not.
        if (searchInfo.value.searchBrandIds.size == 1 && favoriteBrand != null) {
            // Seeded from favoriteBrand.favorite, and seeded again when the brand or its stored
            // status changes. Otherwise it is kept across recompositions and changed by the click
            // handler.
            val isAdded = remember(favoriteBrand.id, favoriteBrand.favorite) {
                mutableStateOf(favoriteBrand.favorite)
            }
            FavoriteBrandBanner(
                favoriteBrand,
                isAdded.value,
                onClick = {
                    if (!favoriteVM.startLoginIfNeeded()) {
                        // Toggle immediately; restore the previous status if the request fails
                        isAdded.value = !isAdded.value
                        // Launched in the favorite view model's scope, so the request is not tied
                        // to this composable leaving composition.
                        favoriteVM.viewModelScope.launch {
                            // favoriteBrand.favorite is not changed by the optimistic toggle
                            // above, so this still holds the status from before the click.
                            val lastFavoriteStatus = favoriteBrand.favorite
                            favoriteVM.changeFavoriteBrandStatus(
                                param = favoriteBrand,
                                linkUrl = "search/result"
                            ).onSuccess { result ->
                                isAdded.value = result.favorite
                                // Writes the server's status into the shared SearchParam before
                                // rebuilding the list, so the remember keys change and the state
                                // is seeded again from the same value.
                                favoriteBrand.favorite = result.favorite
                                favoriteVM.rebuildFavoriteBrandList()
                            }.onFailure {
                                // Both the local state and the stored flag go back to the
                                // pre-click status, so the banner matches the server again.
                                isAdded.value = lastFavoriteStatus
                                favoriteBrand.favorite = lastFavoriteStatus
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Keeps the radio state locally: isChecked is seeded from initialChecked only on first
 * composition, so later initialChecked values are ignored until the row leaves composition.
 */
@Composable
fun SearchResultFunctionRow(
    isLocked: Boolean = false,
    initialChecked: Boolean,
    sortOrderTitle: String,
    hideNarrowDown: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    onFilterClick: () -> Unit = {},
    onNarrowDownClick: () -> Unit = {},
) {
    val isChecked = remember { mutableStateOf(initialChecked) }
    // Runs after every successful composition, logging which sort title was drawn.
    SideEffect {
        DbgLog.d("SearchResultFunctionRow", "Compose: sortOrderTitle=${sortOrderTitle}")
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(UIColor.grayBackground)
            .padding(start = 16.dp, end = 16.dp)
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole left area, text included, toggles the switch, and its Role.RadioButton
        // semantics let accessibility services announce it as a radio button.
        Row(
            modifier = Modifier
                .weight(1f)
                .toggleable(
                    value = isChecked.value,
                    enabled = !isLocked,
                    role = Role.RadioButton,
                    onValueChange = { value ->
                        isChecked.value = value
                        onCheckedChange(isChecked.value)
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the button itself flips the same state through its own onClick, so both
            // paths report the new value to onCheckedChange.
            RadioButton(
                selected = isChecked.value,
                onClick = {
                    isChecked.value = !isChecked.value
                    onCheckedChange(isChecked.value)
                },
                enabled = !isLocked,
                colors = RadioButtonDefaults.colors(
                    selectedColor = UIColor.laxusGold,
                    unselectedColor = UIColor.laxusGrayScale2,
                    disabledColor = UIColor.laxusGrayScale2
                ),
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
            )
            Text(
                text = stringResource(id = R.string.show_only_available_bags),
                style = MaterialTheme.typography.subtitle2
                    .copy(
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 4.dp),
            )
        }
        // With hideNarrowDown true, only the availability switch is drawn and it takes the full
        // width through its weight.
        if (false == hideNarrowDown) {
            // Sort order control: the current title and a down arrow in one tappable area that
            // fills the row height, disabled while isLocked.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        enabled = !isLocked,
                        onClick = onFilterClick
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = sortOrderTitle,
                    style = MaterialTheme.typography.subtitle2
                        .copy(
                            color = UIColor.laxusGold,
                            fontSize = 12.sp,
                            lineHeight = 18.sp
                        ),
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 8.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_sita_s),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                )
            }
            // A 1dp by 8dp gold divider between the sort and narrow-down controls.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(1.dp)
                    .height(8.dp)
                    .background(UIColor.laxusGold)
            )
            // Padding is applied after clickable, so the 7dp left gap is part of the touch area.
            Text(
                text = stringResource(id = R.string.search_action_narrow_down),
                style = MaterialTheme.typography.subtitle2
                    .copy(
                        color = UIColor.laxusGold,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    ),
                maxLines = 1,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        enabled = !isLocked,
                        onClick = onNarrowDownClick
                    )
                    .padding(start = 7.dp)
            )
        }
    }
}

/**
 * Shows the brand title and its favorite status; isAdded comes from the caller, and both the whole
 * card and the heart button call the same onClick.
 */
@Composable
fun FavoriteBrandBanner(
    param: SearchParam,
    isAdded: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Outer padding comes first as the card's margin; background and border share the 5dp corner
    // shape, and clip comes before clickable so the ripple stays inside the rounded corners.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
            .background(UIColor.goldBackground, RoundedCornerShape(5.dp))
            .border(1.dp, UIColor.laxusGold, RoundedCornerShape(5.dp))
            .clip(RoundedCornerShape(5.dp))
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = param.title,
            style = MaterialTheme.typography.subtitle2
                .copy(
                    fontSize = 14.sp
                ),
            modifier = Modifier
                .padding(top = 8.dp)
        )
        Row(
            modifier = Modifier
                .padding(top = 1.dp, bottom = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the banner's onClick, so one tap on the button runs the toggle once, the same
            // as a tap elsewhere on the card.
            FavoriteButton(isAdded, PaddingValues(0.dp), onClick = onClick)
            Spacer(modifier = Modifier.width(8.dp))
            // The label switches between the "added" and "add" strings following isAdded, so it
            // changes as soon as the optimistic toggle does.
            Text(
                text = stringResource(
                    id = if (isAdded) {
                        R.string.search_favorite_brand_added
                    } else {
                        R.string.search_favorite_brand_add
                    }
                ),
                style = MaterialTheme.typography.body1
                    .copy(
                        fontSize = 14.sp
                    )
            )
        }
    }
}

/**
 * Renders the header in the app theme with a sample query and no-op callbacks; both view models
 * come from Hilt, so the preview depends on that injection being available.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xffffffff)
fun SearchResultPreview() {
    LaxusMaterialTheme {
        SearchResultAppBar(hiltViewModel(), "hogehoge", isLocked = false, onFocusChanged = {
        }, onQueryTextChange = {
        }, onQueryTextSubmit = {
        }, onChangeOnlyAvailable = {
        }, onSortOrderChanged = {
        })
    }
}
