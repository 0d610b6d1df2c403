/*
 * ImageView callback object whose invocation leaves the view untouched and does nothing.
 */
package jp.co.es.laxus.favorites

import android.widget.ImageView

object FavoriteProductCellImageHandler3 : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
    }
}
