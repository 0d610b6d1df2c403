/*
 * Builds the search filter screen in Jetpack Compose. It has a top bar with a close button, a
 * query search bar, a scrolling list of five filter rows (brand, category, size, color and
 * weight), and search and clear buttons pinned at the bottom. State comes from the searchInfo and
 * query flows of SearchViewModel, collected as Compose state, and each row's summary text comes
 * from viewModel.sortSelectedNamesByIds for that filter's id and name lists. User actions go out
 * through callbacks: a row tap passes its SearchItem.SearchType to onFilterClick, and the buttons
 * call onSearch, onClear and onBack. Typing goes straight to viewModel.onQueryTextChange, while
 * clearing the bar is reported through onQueryChange.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LaxusWhiteButton
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.SearchItem

/**
 * Draws one filter row: the title on the left, then a right-aligned one-line summary of the
 * current selection, then an arrow button.
 */
@Composable
fun FilterSelectedRow(
    title: String,
    name: String,
    lastItem: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The Column has a fixed height of 62dp, and the Row inside takes weight(1f), so the clickable
    // area fills the full height rather than only the text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .padding(start = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The Row and the trailing IconButton both call the same onClick, so a tap on the arrow
        // and a tap anywhere else on the row act the same. The interaction source is remembered so
        // the ripple state survives recomposition.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    indication = ripple(bounded = true),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onClick
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Title
            Text(
                title,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, lineHeight = 20.sp)
            )

            // An empty name means nothing is selected, and the else branch shows the
            // search_filter_none string in the same style instead. With weight(1f) the summary
            // takes the space left after the title and arrow, so a long list such as "A, B, C, D"
            // is cut to one line with an ellipsis instead of pushing the arrow off the row.
            if (name.isNotEmpty()) {
                Text(
                    name,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1.copy(
                        color = UIColor.laxusGrayScale5,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    )
                )
            } else {
                Text(
                    stringResource(id = R.string.search_filter_none),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1.copy(
                        color = UIColor.laxusGrayScale5,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    )
                )
            }

            // The arrow is its own IconButton, so it gets its own ripple and touch target while
            // firing the row's onClick.
            IconButton(onClick = onClick) {
                Icon(
                    Icons.Rounded.KeyboardArrowRight,
                    tint = Color.Black,
                    modifier = Modifier,
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Lays out the whole filter screen and reads search state from viewModel. Navigation and the
 * search and clear actions are left to the caller's callbacks.
 */
@Composable
fun SearchWithFiltersScreen(
    viewModel: SearchViewModel,
    onQueryChange: (q: String) -> Unit = {},
    onFilterClick: (searchType: SearchItem.SearchType) -> Unit = {},
    onSearch: () -> Unit = {},
    onClear: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // In the top bar, dimBackground is painted before the clip and white after it. The dim color
    // therefore shows only in the two rounded top corners, which makes the bar look like the top
    // edge of a sheet; swapping the order would lose the rounded look.
    Scaffold(
        topBar = {

            Column(
                modifier = Modifier
                    .background(UIColor.dimBackground)
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
                    .background(UIColor.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The close icon in the navigation slot calls onBack.
                CustomTopAppBar(
                    title = stringResource(id = R.string.search_action_narrow_down),
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(
                                Icons.Rounded.Close,
                                contentDescription = ""
                            )
                        }
                    }
                )
            }
        },
        backgroundColor = UIColor.white
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(UIColor.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Both flows are collected inside the composition through by delegates, so a new value
            // from either one recomposes this Column and refreshes the search bar text and every
            // row summary.
            val searchInfo by viewModel.searchInfo.collectAsState()
            val query by viewModel.query.collectAsState()

            // The 68dp height minus 16dp of padding on each side leaves 36dp for the bar itself.
            // Text edits go directly to the view model, but the clear action calls the caller's
            // onQueryChange with an empty string, so the caller decides how the query is reset.
            SearchBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(16.dp),
                queryText = query,
                onQueryChange = viewModel::onQueryTextChange,
                onClearClick = { onQueryChange("") },
                hint = stringResource(id = R.string.search_query_hint)
            )

            // Below the divider, the filter list takes weight(1f) and scrolls vertically. It fills
            // the space between the divider and the buttons, which keeps both buttons at the
            // bottom however tall the list becomes.
            DividerLine()
            // FilterSelectedRow
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //========================
                //  Brand
                //========================
                FilterSelectedRow(
                    stringResource(id = R.string.search_category_brand),
                    name = viewModel.sortSelectedNamesByIds(searchInfo.searchBrandIds, searchInfo.searchBrandNames),
                    false
                ) {
                    // Each row passes its own SearchType constant, so the single onFilterClick
                    // callback can tell which filter was tapped. The category, size, color and
                    // weight rows below follow the same pattern.
                    onFilterClick(SearchItem.SearchType.SEARCH_ITEM_BRAND)
                }

                //========================
                //  Category
                //========================
                FilterSelectedRow(
                    stringResource(id = R.string.search_category_category),
                    name = viewModel.sortSelectedNamesByIds(searchInfo.searchCategoryIds, searchInfo.searchCategoryNames),
                    false
                ) {
                    onFilterClick(SearchItem.SearchType.SEARCH_ITEM_CATEGORY)
                }

                //========================
                //  Size
                //========================
                FilterSelectedRow(
                    stringResource(id = R.string.search_category_size),
                    name = viewModel.sortSelectedNamesByIds(searchInfo.searchSizeIds, searchInfo.searchSizeNames),
                    false
                ) {
                    onFilterClick(SearchItem.SearchType.SEARCH_ITEM_SIZE)
                }

                //========================
                //  Color
                //========================
                FilterSelectedRow(
                    stringResource(id = R.string.search_category_color),
                    name = viewModel.sortSelectedNamesByIds(searchInfo.searchColorIds, searchInfo.searchColorNames),
                    false
                ) {
                    onFilterClick(SearchItem.SearchType.SEARCH_ITEM_COLOR)
                }

                //========================
                //  Weight
                //========================
                FilterSelectedRow(
                    stringResource(id = R.string.search_category_weight),
                    name = viewModel.sortSelectedNamesByIds(searchInfo.searchWeightIds, searchInfo.searchWeightNames),
                    true
                ) {
                    // The weight row is the only one that passes true for lastItem.
                    onFilterClick(SearchItem.SearchType.SEARCH_ITEM_WEIGHT)
                }
            }

            // The search button sits in a Box with 16dp of top padding, and the clear button's Box
            // below adds 8dp on top and 16dp on the bottom. This stacks the two buttons with a
            // small gap and a margin above the screen edge.
            Box(
                modifier = Modifier
                    .background(UIColor.white)
                    .wrapContentSize()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Tapping the gold button only calls onSearch; running the search with the current
                // query and filters is left to the caller.
                LaxusGoldButton(stringResource(id = R.string.search_filter_action_search)) {
                    onSearch()
                }
            }

            Box(
                modifier = Modifier
                    .background(UIColor.white)
                    .wrapContentSize()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The clear button only calls onClear and does not reset the view model itself.
                LaxusWhiteButton(stringResource(id = R.string.search_action_clear)) {
                    onClear()
                }
            }
        }
    }
}

/**
 * The preview renders LaxusMaterialTheme with nothing inside it, so it shows only the background
 * and none of the screen's content.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF
)
@Composable
fun SearchWithFiltersScreenPreview() {
    LaxusMaterialTheme {
    }
}
