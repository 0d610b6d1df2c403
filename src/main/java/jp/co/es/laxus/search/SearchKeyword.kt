/*
 * Shows the search keyword list: popular keywords under a sticky header, or suggestions, read from
 * the view model's suggest UI state. SearchKeyword collects that state, builds a LazyColumn of
 * KeywordRow items, and passes a tapped SearchParam to its caller through onClickItem. It hides
 * the soft keyboard when a scroll starts and when a row is tapped. It also logs a Karte view event
 * each time the list mode changes.
 */
package jp.co.es.laxus.search

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.SearchItem.SearchType
import jp.co.es.laxus.models.entity.SearchParam
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Draws one keyword as a 56dp row, with 16dp start padding and the text centred vertically; the
 * caller's modifier comes first, so click handling covers the whole row.
 */
@Composable
fun KeywordRow(
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(
                start = 16.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            style = MaterialTheme.typography.body1.copy(
                fontSize = 16.sp,
                lineHeight = 24.sp,
            ),
        )
    }
}

/**
 * Draws the title of the popular-keyword section. The background comes before the padding in the
 * chain, so the padded area is white too, and rows that scroll under the stuck header stay hidden.
 */
@Composable
fun PopularKeywordStickyHeader(text: String) {
    Box(
        modifier = Modifier
            .background(color = UIColor.white)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp)
            .height(44.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchKeyword(
    viewModel: SearchViewModel,
    trackPopular: Boolean = true,
    onClickItem: (SearchParam) -> Unit,
) {
    val listState = rememberLazyListState()
    val uiState by viewModel.suggestUiState.collectAsState()
    val view = LocalView.current

    // Hide the soft keyboard whenever the list starts scrolling
    LaunchedEffect(Unit) {
        // isScrollInProgress emits true and false. With distinctUntilChanged and the filter, the
        // keyboard is hidden once, when a scroll starts, and not on every frame.
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                val inputMethodManager =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
    }

    // Keyed on mode, so an event is logged once per mode change, not each time the list contents
    // change.
    LaunchedEffect(uiState.mode) {
        when (uiState.mode) {
            SearchType.SEARCH_ITEM_KEYWORD -> {
                // trackPopular only gates the popular event. The suggestion branch below logs
                // every time.
                if (trackPopular) {
                    KarteUtils.view(
                        "search/popular",
                        view.context.getString(R.string.search_from_popular_keywords),
                    )
                }
            }

            SearchType.SEARCH_ITEM_SUGGEST -> {
                KarteUtils.view(
                    "search/suggestion",
                    view.context.getString(R.string.search_from_suggestion_keywords),
                )
            }

            else -> {
            }
        }
    }

    LazyColumn(state = listState) {
        // The sticky header appears only in popular-keyword mode. Suggestion mode shows a plain
        // list.
        if (uiState.mode == SearchType.SEARCH_ITEM_KEYWORD) {
            stickyHeader {
                PopularKeywordStickyHeader(text = stringResource(id = R.string.popular_keywords_header_title))
            }
        }
        // No key is given, so items are identified by position.
        items(uiState.list) { item: SearchParam ->
            KeywordRow(
                text = item.title,
                modifier = Modifier
                    .clickable {
                        // The keyboard is hidden before onClickItem runs, so it is already closing
                        // when the caller acts on the item.
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                            .let { imm ->
                                (imm as InputMethodManager).hideSoftInputFromWindow(
                                    view.windowToken,
                                    0,
                                )
                            }
                        onClickItem(item)
                    }
                    .indication(
                        interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = ripple(
                            bounded = true,
                        ),
                    ),
            )
            // The divider starts 16dp in, matching the row's text inset.
            DividerLine(start = 16.dp)
        }
        // Adds 16dp of bottom space after the last row's divider.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
