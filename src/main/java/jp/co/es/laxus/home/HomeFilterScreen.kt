/*
 * Shows a filter screen with three tappable rows (brand, category and publication date), then a
 * search button and a clear button. The screen keeps no state of its own: it collects the view
 * model's homeFilterInfo and turns its stored ids, names and open-time value into row labels
 * through sortSelectedNamesByIds and getOpenTimeName. Taps only go out through caller callbacks,
 * and each row passes its own HomeFilterItem.FilterType. HomeFilterSelectedRow draws one row and
 * shows a "none" string when its label is empty.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CloseIconButton
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LaxusGoldButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LaxusWhiteButton
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.search.HomeFilterViewModel

/**
 * Every callback defaults to a no-op, so a caller wires only the actions it needs. The screen
 * redraws whenever homeFilterInfo emits a new value.
 */
@Composable
fun HomeFilterScreen(
    viewModel: HomeFilterViewModel,
    onFilterClick: (HomeFilterItem.FilterType) -> Unit = {},
    onSearchClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    // Inside the top bar, the modifier order makes the rounded corners. The dim background is
    // painted over the full bounds before the clip. Only the white background after the clip is
    // rounded, so the dim colour shows at the two top corners.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .background(UIColor.dimBackground)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .background(UIColor.white)
            ) {
                CustomTopAppBar(
                    title = stringResource(id = R.string.search_action_narrow_down),
                    actions = {
                       CloseIconButton(onClick = { onCloseClick() })
                    }
                )
            }
        },
        backgroundColor = UIColor.white
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(UIColor.white),
        ) {
            // Each new filter-info value recomposes this column and runs the view model's label
            // functions again, so the row texts always follow the latest state.
            val homeFilterInfo by viewModel.homeFilterInfo.collectAsState()
            // weight(1f) gives the rows all the height the two button boxes leave free, which
            // keeps the buttons pinned at the bottom. verticalScroll lets the rows scroll when
            // they need more height than that.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                 // The label comes from the view model, built from the brand id list and the brand
                 // name list. If it returns an empty string, the row shows the "none" text
                 // instead.
                 HomeFilterSelectedRow(
                    title = stringResource(id = R.string.search_category_brand),
                    name = viewModel.sortSelectedNamesByIds(homeFilterInfo.filterBrandIds, homeFilterInfo.filterBrandNames),
                    onClick = {
                        onFilterClick(HomeFilterItem.FilterType.FILTER_BRAND)
                    }
                )
                HomeFilterSelectedRow(
                    title = stringResource(id = R.string.search_category_category),
                    name = viewModel.sortSelectedNamesByIds(homeFilterInfo.filterCategoryIds, homeFilterInfo.filterCategoryNames),
                    onClick = {
                        onFilterClick(HomeFilterItem.FilterType.FILTER_CATEGORY)
                    }
                )

                // The publication-date row is labelled from the single stored open-time value
                // rather than from id and name lists.
                HomeFilterSelectedRow(
                    title = stringResource(id = R.string.search_category_publication_date),
                    name = viewModel.getOpenTimeName(homeFilterInfo.filterOpenTime),
                    onClick =  {
                        onFilterClick(HomeFilterItem.FilterType.FILTER_OPEN_TIME)
                    }
                )
           }
            // The search button box has 16dp of top padding. The clear button box below it has
            // only 8dp, so the two buttons sit 8dp apart.
            Box(
                modifier = Modifier
                    .background(UIColor.white)
                    .wrapContentSize()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
            ) {
                LaxusGoldButton(
                    text = stringResource(id    = R.string.home_filter_action_search),
                    onClick = onSearchClick,
                )
            }
            // The bottom padding of 16dp keeps the clear button away from the lower edge of the
            // screen.
            Box(
                modifier = Modifier
                    .background(UIColor.white)
                    .wrapContentSize()
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp)
            ) {
                LaxusWhiteButton(
                    text = stringResource(id = R.string.search_action_clear),
                    onClick = onClearClick
                )
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF
)
@Composable
fun HomeFilterScreenPreview() {
    LaxusMaterialTheme {
        // The preview takes its view model from Hilt and leaves every callback at its default
        // no-op.
        HomeFilterScreen(
            viewModel = hiltViewModel(),
        )
    }
}

/**
 * Each row has a fixed height of 62dp and padding on the start side only, so the chevron button
 * reaches the end edge. The selected parameter plays no part in what is drawn.
 */
@Composable
fun HomeFilterSelectedRow(
    title: String,
    name: String,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .padding(start = 16.dp)
    ) {
        // weight(1f) stretches the Row to fill the 62dp column. The clickable uses a remembered
        // interaction source and a bounded ripple, so a tap anywhere on the row calls onClick with
        // a ripple clipped to the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    onClick = onClick,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, lineHeight = 20.sp),
                maxLines = 1
            )
            // Both branches give the label weight(1f) and end alignment. The label therefore takes
            // all the space between the title and the chevron, stays right-aligned, and is cut off
            // with an ellipsis on one line when it is too long.
            if (name.isNotEmpty()) {
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.body1.copy(lineHeight = 18.sp, fontSize = 12.sp, color = UIColor.laxusGrayScale5),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            } else {
                Text(
                    text = stringResource(id = R.string.search_filter_none),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.body1.copy(lineHeight = 18.sp, fontSize = 12.sp, color = UIColor.laxusGrayScale5),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The chevron button calls the same onClick as the row, so tapping the icon or the row
            // does the same thing.
            IconButton(
                onClick = onClick,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right),
                        contentDescription = null,
                        tint = UIColor.base,
                    )
                }
            )
        }
    }
}
