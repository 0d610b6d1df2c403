/*
 * Lays out a fixed sample of the brand pick list, stacked top-down and left-aligned: a sticky
 * header for the letter L above a single entry built from hardcoded values.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam

@Composable
fun SearchPickLambda2() {
    Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        StickyHeader("L")
        val dummyParamItem = SearchParam("", "LOUIS VUITTON", "ルイ・ヴィトン")
        // The entry is tagged as a brand item and passed index 0 along with the sample parameter.
        SearchPickItem(SearchItem.SearchType.SEARCH_ITEM_BRAND, 0, dummyParamItem)
    }
}
