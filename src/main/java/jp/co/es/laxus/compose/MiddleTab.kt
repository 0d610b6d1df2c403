/*
 * Lays out a horizontally scrolling strip of tabs. Each tab can have a pill background, a custom
 * unselected text colour and an update dot, and the selected tab gets a gold underline. MiddleTab
 * hands the parallel lists of titles, badges, backgrounds and text colours to TabItemContent,
 * which is called for each item index. Tab draws a single entry. The scroll position lives in the
 * LazyListState, which the caller may supply.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 中央タブ(横スクロールするタブ一覧)
 *
 * @param selectedIndex 選択中のタブの位置
 * @param tabs タブの表示名
 * @param badges 更新バッジの表示有無(選択中のタブには表示しない)
 * @param backgrounds タブの背景色(16進数文字列、空なら背景なし)
 * @param textColors 非選択時の文字色(16進数文字列、空なら既定色)
 * @param lazyListState タブ一覧のスクロール状態
 * @param key タブのkey (既定は位置)
 * @param onSelect タブが押された時のアクション(タブの位置を渡す)
 */
@Composable
fun MiddleTab(
    selectedIndex: Int,
    tabs: List<String>,
    modifier: Modifier = Modifier,
    badges: List<Boolean?> = emptyList(),
    backgrounds: List<String?> = emptyList(),
    textColors: List<String?> = emptyList(),
    lazyListState: LazyListState = rememberLazyListState(),
    key: (Int, String) -> Any = TabKeyFactory,
    onSelect: (Int) -> Unit = MiddleTabOnSelect,
) {
    // Built from the current arguments on each composition of MiddleTab. It is then invoked once
    // for each index the LazyRow composes.
    val itemContent = TabItemContent(tabs, selectedIndex, badges, backgrounds, textColors, onSelect)
    // The 16dp content padding is what MiddleTabLayout adds to item offsets when centring a tab.
    LazyRow(
        modifier = modifier.background(UIColor.white),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The item count comes from tabs alone, so the other lists are read by index against it.
        // Keys tie each item's state to a tab rather than to a slot when the list changes.
        items(
            count = tabs.size,
            key = TabKeyFunction(key, tabs),
            contentType = TabContentType(tabs),
        ) { index ->
            itemContent(this, index)
        }
    }
}

/**
 * 中央タブの1項目
 *
 * @param title 表示名
 * @param background 背景色(16進数文字列)
 * @param textColor 非選択時の文字色(16進数文字列)
 * @param isSelected 選択中かどうか
 * @param highlight 更新バッジを表示するかどうか
 * @param onSelect 押された時のアクション
 */
@Composable
internal fun Tab(
    title: String,
    background: String?,
    textColor: String?,
    isSelected: Boolean,
    highlight: Boolean,
    onSelect: () -> Unit,
) {
    // The selected tab always uses gold text and ignores textColor. Other tabs use the hex string,
    // with laxusGrayScale5 passed to fromHex as the fallback.
    val color = if (isSelected) UIColor.laxusGold else UIColor.fromHex(textColor, UIColor.laxusGrayScale5)
    // The height and padding are applied to the outer box, so the whole 44dp cell is tappable, not
    // just the text.
    Box(
        modifier = Modifier
            .height(44.dp)
            .clickable(onClick = onSelect)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // TopEnd puts the badge dot over the top-right corner of the text pill.
        Box(contentAlignment = Alignment.TopEnd) {
            // clip comes before background, so the colour is drawn inside the 12dp rounded shape.
            // padding comes after background, so the colour extends around the text.
            Text(
                text = title,
                style = MaterialTheme.typography.subtitle2.copy(fontSize = 14.sp, color = color),
                maxLines = 1,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(UIColor.fromHex(background))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            )
            // Tab draws the dot whenever highlight is true. It does not check isSelected itself.
            if (highlight) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(UIColor.textRed)
                )
            }
        }
        // The selected tab is underlined in gold.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(24.dp)
                    .height(2.dp)
                    .background(UIColor.laxusGold)
            )
        }
    }
}
