/*
 * Runs a confirmed folder deletion on the view model's coroutine scope. The handler drops the
 * cancel result. A suspend helper then may delete the folder's products, then deletes the selected
 * folders. It reports the outcome through the shared failed flag, the progress indicator and a
 * completion dialog.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import kotlinx.coroutines.launch

/** 削除確認ダイアログの結果を受け取り、キャンセル以外なら削除を開始する。 */
internal class FavoriteCategoryConfirmHandler(
    private val model: FavoriteViewModel,
    private val category: FavoriteCategory,
    private val onDone: (Boolean) -> Unit,
    private val failed: MutableState<Boolean>,
    private val categoriesState: MutableState<List<FavoriteCategory>>,
) : (FavoriteConfirmResult) -> Unit {
    override fun invoke(result: FavoriteConfirmResult) {
        // Cancel does nothing. Every other result, including deleting the folder only, goes on to
        // deletion.
        if (result == FavoriteConfirmResult.RESULT_CANCEL) {
            return
        }
        // Launched on viewModelScope, so the work is tied to the view model and not to the dialog
        // that produced the result.
        model.viewModelScope.launch {
            deleteCategoryWithProducts(model, result, category, onDone, failed, categoriesState)
        }
    }
}

/**
 * 確認結果がフォルダと商品の削除なら先にフォルダ内の商品を削除し、
 * 失敗していなければ選択中のフォルダを削除する。失敗時は failed を true にする。
 */
private suspend fun deleteCategoryWithProducts(
    model: FavoriteViewModel,
    result: FavoriteConfirmResult,
    category: FavoriteCategory,
    onDone: (Boolean) -> Unit,
    failed: MutableState<Boolean>,
    categoriesState: MutableState<List<FavoriteCategory>>,
) {
    // Progress is turned back off at the end on both the success path and the failure path.
    model.progress(true)
    if (result == FavoriteConfirmResult.RESULT_DELETE_FOLDER_AND_BAGS) {
        KarteUtils.favoriteClick("action_delete_folder_and_favorite")
    } else {
        KarteUtils.favoriteClick("action_delete_folder")
    }
    if (result == FavoriteConfirmResult.RESULT_DELETE_FOLDER_AND_BAGS) {
        // Items without a product_id are dropped. For example, items with ids 5, null and 7 yield
        // two ProductInfo entries.
        val products = category.items
            .mapNotNull { it.product_id }
            .map { ProductInfo(productId = it) }
        // With no product ids, no request is sent and failed is left as it was.
        if (products.isNotEmpty()) {
            model.deleteProducts(products)
                .onSuccess { model.refreshCategoriesAsync() }
                .onFailure { failed.value = true }
        }
    }
    // A failure to delete products stops here and the folder is kept. A failed value that was
    // already true before this call also skips this step.
    if (!failed.value) {
        // Deletes the whole selected list. The delete action set this list to just this category
        // before it showed the dialog.
        model.deleteCategories(categoriesState.value)
            .onSuccess {
                model.refreshCategoriesAsync()
                // The selection is cleared only after the delete succeeds.
                categoriesState.value = ArrayList()
            }
            .onFailure { failed.value = true }
    }
    model.progress(false)
    // onDone and the completion dialog run only when nothing failed. On failure, the failed flag
    // is the only report.
    if (!failed.value) {
        onDone(false)
        val message = model.context.getString(R.string.favorite_dialog_delete_done)
        model.showInformationDialog(message)
    }
}
