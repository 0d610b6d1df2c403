/*
 * Applies the text to the model's filter without writing it to any query state.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.search.HomeFilterViewModel

/*
 * フィルター変更を保存しない
 */
internal class HomeFilterPickScreenFilterOnly(val model: HomeFilterViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        model.filter(text)
    }
}
