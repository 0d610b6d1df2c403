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
    private val backgrounds: List<String?>,
    private val textColors: List<String?>,
    private val onSelect: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val isSelected = index == selectedIndex
        // The selected tab is never highlighted. Missing or null highlight entries count as false.
        val highlight = !isSelected && (highlights.getOrNull(index) == true)

        // Only items must cover index. Shorter background or text colour lists give null. One
        // click lambda is kept per onSelect and index.
        Tab(
            title = items[index],
            background = backgrounds.getOrNull(index),
            textColor = textColors.getOrNull(index),
            isSelected = isSelected,
            highlight = highlight,
            onSelect = remember(onSelect, index) { { onSelect(index) } }
        )
    }
}
