/*
 * Glide request listener that reports successful image loads to a callback while leaving Glide's
 * normal handling in place.
 */
package jp.co.es.laxus.favorites

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FavoriteProductCellGlideListener(
    private val onLoaded: () -> Unit,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // Returning false lets Glide run its own failure handling, and onLoaded is not called.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        onLoaded()
        // False lets Glide still deliver the drawable to its target after onLoaded runs.
        return false
    }
}
