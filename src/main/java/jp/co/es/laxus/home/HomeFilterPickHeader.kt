/*
 * Draws a sticky section header labelled with the stored title; the lazy item scope it receives is
 * not used.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/*
 * セクション見出しの表示
 */
private class HomeFilterPickHeader(val title: String) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        StickyHeader(index = title)
    }
}
