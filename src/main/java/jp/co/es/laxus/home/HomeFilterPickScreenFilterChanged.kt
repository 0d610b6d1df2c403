/*
 * Applies the typed text as the model's filter and also stores it in the shared query state.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.MutableState
import jp.co.es.laxus.search.HomeFilterViewModel

/*
 * フィルター変更を保存する。
 */
internal class HomeFilterPickScreenFilterChanged(val model: HomeFilterViewModel, val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        model.filter(text)
        query.value = text
    }
}
