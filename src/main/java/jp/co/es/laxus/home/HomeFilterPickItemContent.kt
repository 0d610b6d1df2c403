/*
 * Draws one selectable row for a search parameter and sends check changes to the view model, which
 * owns the list of selected ids.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.search.HomeFilterViewModel

/*
 * 1項目表示
 */
private class HomeFilterPickItemContent(val param: SearchParam,
                                        val filterType: State<HomeFilterItem.FilterType>,
                                        val selectedIds: State<List<String>>,
                                        val model: HomeFilterViewModel,
                                        val controller: SoftwareKeyboardController?) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        val isFavorite = remember { mutableStateOf(param.favorite) }
        // Both filterType and selectedIds are read as State here, so the row redraws when either
        // changes; checked is true only when param.id is in selectedIds, for example ["a", "b"]
        // with id "b".
        HomeFilterPickItem(type = filterType.value,
                param = param,
                checked = selectedIds.value.contains(param.id),
                onCheckedChange = {
                    if (it) {
                        // Checking adds the id and unchecking removes it; after either branch the
                        // keyboard is hidden if a controller was supplied, since it may be null.
                        model.addSelectedId(param.id)
                    } else {
                        model.removeSelectedId(param.id)
                    }
                    controller?.hide()
                })
    }
}
