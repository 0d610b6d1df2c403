package jp.co.es.laxus.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * LazyListの各タブの表示内容
 */
internal class TabItemContent(
    private val items: List<String>,
    private val selectedIndex: Int,
    private val highlights: List<Boolean?>,
    private val subtitles: List<String?>,
    private val hints: List<String?>,
    private val onSelect: (Int) -> Unit
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val isSelected = index == selectedIndex
        // The selected tab is never highlighted. Missing or null highlight entries count as false.
        val highlight = !isSelected && (highlights.getOrNull(index) == true)

        // Only items must cover index. Shorter subtitle or hint lists give null. One click lambda
        // is kept per onSelect and index.
        Tab(
            title = items[index],
            subtitle = subtitles.getOrNull(index),
            hint = hints.getOrNull(index),
            isSelected = isSelected,
            highlight = highlight,
            onSelect = remember(onSelect, index) { { onSelect(index) } }
        )
    }
}
