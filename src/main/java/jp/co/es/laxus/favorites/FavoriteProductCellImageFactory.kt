/*
 * Factory that builds a new ImageView on the given context on each invocation.
 */
package jp.co.es.laxus.favorites

import android.content.Context
import android.widget.ImageView

object FavoriteProductCellImageFactory : (Context) -> ImageView {
    override fun invoke(ctx: Context): ImageView = ImageView(ctx)
}
