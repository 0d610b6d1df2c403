/*
 * Decides from the product in an intent whether to open the favorite-addition dialog or change the
 * favorite status directly. When the product's own favorite list is empty, it first fetches the
 * current status.
 */
package jp.co.es.laxus.home

import android.content.Intent
import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer

internal suspend fun handleFavoriteClick(intent: Intent, activity: MainActivity) {
    // If the extras hold no product, nothing happens. The referer may be null, and the type
    // defaults to 0.
    val productInfo = intent.getSerializableExtra("product_info") as? ProductInfo ?: return
    val referer = intent.getSerializableExtra("referer") as? ProductListReferer
    val callType = intent.getIntExtra("type", 0)

    if (productInfo.myFavorite.isEmpty()) {
        // A failed lookup ends the function with no dialog and no status change.
        activity.favoriteViewModel.getFavoriteStatus(productInfo.productId).onFailure { return }
            .onSuccess { productInfo.favorite = it }
    }

    // A product that is not yet a favorite opens the dialog. One that already is goes straight to
    // the status change.
    if (!productInfo.favorite) {
        FavoriteAdditionDialogFragment.newInstance(productInfo, referer, callType).show(activity.supportFragmentManager, MainActivity.TAG)
    } else {
        activity.favoriteViewModel.changeFavoriteStatus(productInfo, referer, callType = callType)
    }
}
