/*
 * Builds a static search result screen from sample values, stacked top to bottom: a search bar
 * prefilled with a word, a function row, then two favorite brand banners.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.models.entity.SearchParam

@Composable
fun SearchResultLambda2() {
    Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        val dummyWord = "ラゲージ"
        // The padding comes after the height in the modifier chain, so it sits inside the 68 dp,
        // leaving 68 - 2 × 16 = 36 dp for the bar's content.
        SearchBar(
            dummyWord,
            Modifier.fillMaxWidth().height(68.dp).padding(16.dp),
            hint = "キーワードから検索",
            trailingContent = { SearchResultLambda1() }
        )
        SearchResultFunctionRow(false, true, "おすすめ順")
        // The two banners differ only in brand name and the final flag, true here and false below,
        // so both values of that flag appear on screen.
        val dummyParam1 = SearchParam("", "LOUIS VUITTON", "", "", true)
        FavoriteBrandBanner(dummyParam1)
        FavoriteBrandBanner(SearchParam("", "CHANEL", "", "", false))
    }
}
