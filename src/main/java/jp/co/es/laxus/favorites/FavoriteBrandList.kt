/*
 * Renders the brand list of the favourites tab from the view model's state flow. FavoriteBrandList
 * collects that state, keeps only brands whose favorite flag is set, and passes both lists to
 * FavoriteBrandListInternal. That function lays them out in one LazyColumn of FavoriteBrandCell
 * rows. Row taps go straight to onBrandClick. Heart taps go through one shared handler that may
 * start login, and otherwise writes the server's answer back onto the tapped brand.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LoadingContent
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.SearchParam
import kotlinx.coroutines.launch

/**
 * お気に入りタブのブランド一覧。お気に入り登録済みのブランドと人気ブランドを表示する。
 * @param model ViewModel
 * @param onBrandClick ブランドが選ばれたときの処理。id が空の [SearchParam] は「すべてのブランド」
 */
@Composable
fun FavoriteBrandList(
    model: FavoriteViewModel,
    onBrandClick: (SearchParam) -> Unit,
) {
    // Each new emission recomposes this function, and the filter runs again each time, so a brand
    // whose flag turned false leaves the favourites section while it can still show under popular
    // brands.
    val uiState by model.favoriteBrandListUiState.collectAsState()
    LoadingContent(isLoading = uiState.isLoading) {
        // The fixed from string tells changeFavoriteBrandStatus which screen the toggle came from.
        FavoriteBrandListInternal(
            favoriteViewModel = model,
            favoriteBrands = uiState.favoriteBrands.filter { it.favorite },
            popularBrands = uiState.popularBrands,
            from = "main/favorite/brand_list",
            onBrandClick = onBrandClick,
        )
    }
}

/**
 * ブランド一覧の本体。先頭の「すべてのブランド」、お気に入りブランド、人気ブランドの順に並べる。
 * @param favoriteViewModel ViewModel
 * @param favoriteBrands お気に入りブランド
 * @param popularBrands 人気ブランド
 * @param from お気に入り登録の送信元 (link_url)
 * @param onBrandClick ブランドが選ばれたときの処理。id が空の [SearchParam] は「すべてのブランド」
 */
@Composable
fun FavoriteBrandListInternal(
    favoriteViewModel: FavoriteViewModel,
    favoriteBrands: List<SearchParam>,
    popularBrands: List<SearchParam>,
    from: String,
    onBrandClick: (SearchParam) -> Unit,
) {
    // Tied to this composition, so a request still running when the list leaves the screen is
    // cancelled with the scope.
    val coroutineScope = rememberCoroutineScope()
    // Toggles the brand's favourite flag on the server; on success the brand lists are rebuilt.
    val onFavoriteClick: (SearchParam) -> Unit = { brand ->
        if (!favoriteViewModel.startLoginIfNeeded()) {
            // Launched only when startLoginIfNeeded returned false; otherwise the tap sends no
            // request.
            coroutineScope.launch {
                // Only the success branch acts, so after a failed call the brand keeps its old
                // flag and no rebuild happens.
                favoriteViewModel.changeFavoriteBrandStatus(brand, from).onSuccess {
                    // Written onto the same SearchParam the row shows, before the rebuild, so the
                    // filter in FavoriteBrandList sees the new value.
                    brand.favorite = it.favorite
                    favoriteViewModel.rebuildFavoriteBrandList()
                }
            }
        }
    }
    // Only the title is set, read through stringResource so it follows the current locale; the tap
    // passes this very object to onBrandClick.
    val allBrands = SearchParam(title = stringResource(R.string.favorite_brand_all_brands))

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // A fixed leading item, present whatever the lists hold.
        item(content = ComposableSingletonsFavoriteBrandListKt.lambda1)
        // The all-brands row appears only when at least one favourite exists, so with an empty
        // favourites list the first brand row is a popular one.
        if (favoriteBrands.isNotEmpty()) {
            item {
                FavoriteBrandCell(brand = allBrands, showFavorite = false, onClick = { onBrandClick(allBrands) })
            }
        }
        // Each row keyed by its brand, so its heart acts for the brand it shows; a brand can stand in both sections.
        items(favoriteBrands, key = { "favorite/" + it.id }) { brand ->
            FavoriteBrandCell(
                brand = brand,
                onClick = { onBrandClick(brand) },
                onFavoriteClick = { onFavoriteClick(brand) },
            )
        }
        // Both the section item and the popular rows are skipped when popularBrands is empty.
        if (popularBrands.isNotEmpty()) {
            item(content = ComposableSingletonsFavoriteBrandListKt.lambda2)
            items(popularBrands, key = { "popular/" + it.id }) { brand ->
                FavoriteBrandCell(
                    brand = brand,
                    onClick = { onBrandClick(brand) },
                    onFavoriteClick = { onFavoriteClick(brand) },
                )
            }
        }
        // A fixed trailing item, always last.
        item(content = ComposableSingletonsFavoriteBrandListKt.lambda3)
    }
}

/**
 * ブランド名とお気に入りボタンの行
 */
@Composable
fun FavoriteBrandCell(
    brand: SearchParam,
    showFavorite: Boolean = true,
    onClick: () -> Unit = {},
    onFavoriteClick: () -> Unit = {},
) {
    // clickable comes before padding, so the whole row including its start inset responds to taps,
    // and each row is at least 56dp tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .background(UIColor.white)
            .clickable(onClick = onClick)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all width left beside the heart, and one line with an
        // ellipsis keeps long names from pushing the heart off the row.
        Text(
            text = brand.title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp, lineHeight = 20.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (showFavorite) {
            FavoriteButton(isFavorite = brand.favorite, onClick = onFavoriteClick)
        }
    }
}
