/*
 * Forwards a chosen FavoriteCategory unchanged to the view model's product-list navigation, using
 * the NavController given at construction.
 */
package jp.co.es.laxus.favorites

import androidx.navigation.NavController
import jp.co.es.laxus.models.entity.FavoriteCategory

class FavoriteCategoryNavigator(
    private val model: FavoriteViewModel,
    private val controller: NavController
): (FavoriteCategory) -> Unit {
    override fun invoke(category: FavoriteCategory) {
        model.navigateToProductList(controller, category)
    }
}
