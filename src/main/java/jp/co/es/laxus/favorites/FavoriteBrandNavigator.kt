/*
 * Forwards a chosen SearchParam to the view model's product-list navigation as a favorite-brand
 * filter.
 */
package jp.co.es.laxus.favorites

import androidx.navigation.NavController
import jp.co.es.laxus.models.entity.SearchParam

class FavoriteBrandNavigator(
    private val model: FavoriteViewModel,
    private val controller: NavController
): (SearchParam) -> Unit {
    override fun invoke(param: SearchParam) {
        model.navigateToProductList(
            controller,
            FavoriteFilter(
                FavoriteFilterType.TYPE_FAVORITE_BRAND,
                if (param.id.isEmpty()) "" else param.title
            )
        )
    }
}
