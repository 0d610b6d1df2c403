/*
 * Returns the current section number, read from the shared state on each call.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.MutableState

/*
 * セクション番号取得
 */
private class HomeFilterPickIndex(val index: MutableState<Int>) : () -> Int {
    override fun invoke(): Int {
        return index.value
    }
}
