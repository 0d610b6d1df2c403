/*
 * Singleton (Int) -> Unit function whose invoke ignores the given index and does nothing.
 */
package jp.co.es.laxus.compose

/**
 * 何もしないデフォルトの選択時アクション
 */
object MiddleTabOnSelect : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }
}
