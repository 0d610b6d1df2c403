/*
 * Shows a "search from scene" screen: a vertical list of sections, each with a pinned header and a
 * two-column grid of image tiles. SearchSceneScreen supplies the top bar and a Hilt-provided
 * SearchViewModel. SearchScene reads the scene list from the view model's uiState and groups it by
 * description into sections. SearchSceneVerticalGrid lays each section out in rows of two, filling
 * an odd last slot with an empty placeholder. A tile tap travels back through the onTagClick
 * callback to viewModel.showTagSearchFromScene with the parsed id and the title.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

import coil.compose.AsyncImage

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.BackIconButton
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.KarteViewEvent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.rememberSavableListState
import jp.co.es.laxus.models.entity.SearchParam

@Composable
fun SearchSceneScreen(navController: NavController) {
    KarteViewEvent(
        "search/scene",
        stringResource(id = R.string.search_from_scene),
    )
    // hiltViewModel is called inside the content lambda, so the SearchViewModel is scoped to the
    // current navigation back stack entry.
    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.search_from_scene),
                navigationIcon = {
                    BackIconButton(onClick = { navController.popBackStack() })
                }
            )
        },
        backgroundColor = UIColor.white,
        content = {
            val viewModel = hiltViewModel<SearchViewModel>()
            SearchScene(
                viewModel = viewModel,
                modifier = Modifier.fillMaxSize(),
            )
        }
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchScene(
    viewModel: SearchViewModel,
    modifier: Modifier = Modifier,
) {
    val state = viewModel.uiState.collectAsState()
    // Nothing here is remembered, so the section list is rebuilt from the latest state on every
    // recomposition.
    val items = mutableListOf<Pair<String, List<SearchParam>>>() // headerの文字列とsubItemのリストのペア.
    val scene = state.value.scene

    // subItemでsectionは、descriptionが同じならはこれでグルーピングする
    var lastTitle: String? = null
    var currentList = mutableListOf<SearchParam>()
    // Only consecutive items with the same description are grouped. For example, descriptions A,
    // A, B, A give three sections: A(2), B(1) and A(1).
    scene.forEach { item ->
        if (item.description != lastTitle) {
            lastTitle = item.description
            // The new list is added to items before it is filled, and the Pair keeps that same
            // list, so later adds on this run land in this section.
            currentList = mutableListOf()
            items.add(Pair(item.description, currentList))
        }
        currentList.add(item)
    }

    val lazyListState = rememberSavableListState()
    LazyColumn(
        state = lazyListState,
        modifier = modifier,
    ) {
        // Each section emits a sticky header and a single lazy item that holds the whole grid, so
        // all rows of a section are composed together rather than one row at a time.
        items.forEach { item ->
            stickyHeader {
                Box(
                    modifier = Modifier
                        .background(UIColor.white)
                        .padding(start = 16.dp, top = 8.dp)
                        .fillMaxWidth()
                        .height(44.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(item.first, style = MaterialTheme.typography.subtitle1)
                }
            }
            item {
                SearchSceneVerticalGrid(item.second, viewModel::showTagSearchFromScene)
            }
        }
        item {
        }
    }
}

@Composable
fun SearchSceneVerticalGrid(
    list: List<SearchParam>,
    onTagClick: (categoryId: Int, keyword: String) -> Unit
) {
    // 一つのgridに複数のアイテムが入っているので、そこで二次元配列に
    val chunkedList = list.chunked(2)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        chunkedList.forEachIndexed { index, seriesList ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // seriesList[0] always exists because each chunk is non-empty.
                SearchSceneGrid(
                    param = seriesList[0],
                    onTagClick = onTagClick,
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.width(7.dp))
                // With weight(1f) on both slots, the placeholder keeps a lone last tile at the
                // same half width as the tiles above it.
                if (seriesList.size == 2) {
                    SearchSceneGrid(
                        param = seriesList[1],
                        onTagClick = onTagClick,
                        modifier = Modifier.weight(1f)
                    )
                } else {
                    SearchSceneEmptyGrid(modifier = Modifier.weight(1f))
                }
            }
            // アイテムの間のロウの間隔を入れる
            if (index < chunkedList.lastIndex) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                )
            }
        }
    }
}

@Composable
fun SearchSceneEmptyGrid(modifier: Modifier = Modifier) {
    // The placeholder uses the same 336:170 aspect ratio as a tile, so a half-filled row keeps the
    // height of a full one.
    Box(modifier = modifier
        .aspectRatio(336f / 170)) {
    }
}

@Composable
fun SearchSceneGrid(
    param: SearchParam,
    onTagClick: (categoryId: Int, keyword: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .aspectRatio(336f / 170)
            .clickable(remember { MutableInteractionSource() }, ripple(true)) {
                // An id that does not parse as an Int is sent as 0, so "12" gives 12 and "abc"
                // gives 0. The title is passed as the keyword.
                onTagClick.invoke(param.id.toIntOrNull() ?: 0, param.title)
            },
        contentAlignment = Alignment.Center
    ) {
        // FillWidth scales the image to the tile width, and any overflow is cut off by the rounded
        // clip.
        AsyncImage(
            model = param.thumbnail,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.FillWidth
        )
        // The 0x66-alpha black overlay (about 40% opacity) darkens the image so the white title
        // stays readable. It is drawn after the image so it sits above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp))
                .background(Color(0x66000000))
        )
        // The text is drawn last so it sits above the overlay. Long titles are cut to two centred
        // lines ending with an ellipsis.
        Text(
            text = param.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.subtitle2.copy(
                color = UIColor.white
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            textAlign = TextAlign.Center
        )
    }
}
