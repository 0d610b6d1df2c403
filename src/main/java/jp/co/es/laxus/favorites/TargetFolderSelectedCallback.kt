package jp.co.es.laxus.favorites

import android.content.Context

import androidx.compose.runtime.MutableState

import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.FavoriteCategory

/**
 * A lambda to process the selected target folder.
 *
 * @param originalCategory The original category.
 * @param model The view model.
 * @param context The context.
 * @param errorVisible Whether an error alert should be shown.
 * @param targetFolder The selected target folder.
 * @param moveDialogVisible Whether a move confirmation dialog should be shown.
 */
internal class TargetFolderSelectedCallback(
    private val originalCategory: FavoriteCategory,
    private val model: FavoriteViewModel,
    private val context: Context,
    private val errorVisible: MutableState<Boolean>,
    private val targetFolder: MutableState<FavoriteCategory>,
    private val moveDialogVisible: MutableState<Boolean>,
) : (FavoriteCategory?) -> Unit {
    override fun invoke(category: FavoriteCategory?) {
        when {
            // A null category only raises the error alert; target and move dialog stay unchanged.
            category == null -> errorVisible.value = true
            // Picking the original folder again is refused with an information dialog; folders are
            // compared by id only.
            category.id == originalCategory.id ->
                model.showInformationDialog(
                    context.getString(R.string.favorite_error_cant_move)
                )
            else -> {
                // Set the target before showing the dialog, so it never opens with a stale folder.
                targetFolder.value = category
                moveDialogVisible.value = true
            }
        }
    }
}
