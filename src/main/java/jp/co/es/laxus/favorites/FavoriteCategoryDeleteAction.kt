/*
 * Starts the delete flow for one cell. It makes this category the only selection, then gives a
 * confirm handler the same shared state, so the handler deletes exactly that selection.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState
import jp.co.es.laxus.models.entity.FavoriteCategory

/** 対象カテゴリを選択状態にして削除確認ダイアログを表示する。 */
internal class FavoriteCategoryDeleteAction(
    private val category: FavoriteCategory,
    private val model: FavoriteViewModel,
    private val categoriesState: MutableState<List<FavoriteCategory>>,
    private val onDone: (Boolean) -> Unit,
    private val failed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Replaces any earlier selection. This must happen before the dialog, because the handler
        // reads this list when the user confirms.
        categoriesState.value = mutableListOf(category)
        model.showCategoryConfirmDialog(
            FavoriteCategoryConfirmHandler(model, category, onDone, failed, categoriesState),
        )
    }
}
