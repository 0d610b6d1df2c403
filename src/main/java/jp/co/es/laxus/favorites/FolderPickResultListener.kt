/*
 * Reads an optional FavoriteCategory stored under "category" in a result Bundle and passes it to
 * onSelected, with no fallback, so an absent or differently typed value arrives as null.
 */
package jp.co.es.laxus.favorites

import android.os.Build
import android.os.Bundle
import jp.co.es.laxus.models.entity.FavoriteCategory

internal class FolderPickResultListener(
    private val onSelected: (FavoriteCategory?) -> Unit
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        val selectedCategory = if (Build.VERSION.SDK_INT >= 33) {
            result.getSerializable("category", FavoriteCategory::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("category") as? FavoriteCategory
        }
        onSelected(selectedCategory)
    }
}
