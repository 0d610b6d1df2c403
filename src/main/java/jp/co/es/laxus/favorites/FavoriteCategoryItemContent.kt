/*
 * Renders one row of a lazy category list. Each call looks up the category at the given index and
 * draws a FavoriteCategoryCell. The cell gets a click action bound to that category and a delete
 * action that shares the view model, selection state, done callback and failed flag. Change bits
 * for scope and index are merged into dirty, which decides whether the row can be skipped.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import jp.co.es.laxus.models.entity.FavoriteCategory

class FavoriteCategoryItemContent(
    private val categories: List<FavoriteCategory>,
    private val selectable: Boolean,
    private val changed: Int,
    private val onClick: (FavoriteCategory) -> Unit,
    private val model: FavoriteViewModel,
    private val categoriesState: MutableState<List<FavoriteCategory>>,
    private val onDone: (Boolean) -> Unit,
    private val failed: MutableState<Boolean>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        itemChanged: Int,
    ) {
        var dirty = itemChanged
        // If the caller passed no bits for scope (mask 0xe clear), the composer is asked and adds
        // 4 if scope changed or 2 if not. The 0x70 bits work the same way for index, adding 32 or
        // 16.
        if ((itemChanged and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or itemChanged
        }
        if ((itemChanged and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Worked case: itemChanged 128 with unchanged scope and index gives dirty 146, so a
        // skipping composer skips the row.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }
            // index must lie within categories, or this lookup throws.
            val category = categories[index]
            // The flags passed are ((changed shr 6) and 0x70) or 8, which is 8 when changed is 0.
            // New action objects are built on every recomposition of the row.
            FavoriteCategoryCell(
                category,
                selectable,
                FavoriteCategoryClickAction(onClick, category),
                FavoriteCategoryDeleteAction(category, model, categoriesState, onDone, failed),
                composer,
                changed shr 6 and 0x70 or 8,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
