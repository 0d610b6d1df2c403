package jp.co.es.laxus.favorites

import android.content.Context

import androidx.compose.runtime.MutableState

import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to let the user select a target folder for the selected products.
 *
 * @param products The selected products.
 * @param model The view model.
 * @param originalCategory The original category.
 * @param context The context.
 * @param errorVisible Whether an error alert should be shown.
 * @param targetFolder The selected target folder.
 * @param moveDialogVisible Whether a move confirmation dialog should be shown.
 */
internal class MoveToFolderCallback(
    private val products: List<ProductInfo>,
    private val model: FavoriteViewModel,
    private val originalCategory: FavoriteCategory,
    private val context: Context,
    private val errorVisible: MutableState<Boolean>,
    private val targetFolder: MutableState<FavoriteCategory>,
    private val moveDialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // With nothing selected, no folder picker opens and the call does nothing.
        if (products.isNotEmpty()) {
            // products is only checked for emptiness here; the chosen folder is handled by
            // TargetFolderSelectedCallback.
            model.selectTargetFolder(
                TargetFolderSelectedCallback(
                    originalCategory,
                    model,
                    context,
                    errorVisible,
                    targetFolder,
                    moveDialogVisible
                )
            )
        }
    }
}
