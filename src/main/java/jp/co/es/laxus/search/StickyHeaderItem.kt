/*
 * Shows one section label through StickyHeader inside a lazy list item scope.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * セクションヘッダ用Composable。
 */
private class StickyHeaderItem(private val label: String) {

    @Composable
    fun LazyItemScope.Content() {
        // The label is passed through as given.
        StickyHeader(label)
    }
}
