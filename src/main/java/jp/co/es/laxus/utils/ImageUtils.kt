/*
 * Loads images into an ImageView with Glide, either as a cross-fading drawable from a String, Uri
 * or drawable resource, or as a bitmap that is rounded by hand inside a custom target.
 */
package jp.co.es.laxus.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * The String, Uri and resource overloads share one pipeline: an optional listener, automatic disk
 * caching and a cross-fade. The String overload also takes onFinished, called once the load has
 * ended, whether it succeeded or failed.
 */
fun ImageView.load(
	from: String,
	requestListener: RequestListener<Drawable>? = null,
	onFinished: () -> Unit = {}
) {
	Glide.with(this)
		.load(from)
		.listener(requestListener)
		.addListener(object : RequestListener<Drawable> {
			// Returning false from both callbacks lets Glide go on to set the error placeholder or
			// the drawable on the view itself.
			override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
				onFinished()
				return false
			}
			override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
				onFinished()
				return false
			}
		})
		.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
		.transition(DrawableTransitionOptions.withCrossFade())
		.into(this)
}

fun ImageView.loadRoundedImage(
	from: String,
	radiusDp: Float = 5.0f
) {
	// Goes through a CustomTarget instead of into(view), so there is no cross-fade and the rounded
	// drawable is set by hand when the bitmap arrives.
	Glide.with(this)
		.asBitmap()
		.load(from)
		.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
		.fitCenter()
		.into(object : CustomTarget<Bitmap>() {
			// Swaps in the placeholder, so the view no longer holds the cleared bitmap.
			override fun onLoadCleared(placeholder: Drawable?) {
				setImageDrawable(placeholder)
			}
			override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
				// The pixel radius is truncated to a whole number before use, so a fractional
				// result such as 12.5 becomes 12.
				val pxRadius = PixelUtils.convertDp2Px(radiusDp, context).toInt()
				val roundedBitmapDrawable =
					RoundedBitmapDrawableFactory.create(resources, resource)
						.apply { setCornerRadius(pxRadius.toFloat()) }
				setImageDrawable(roundedBitmapDrawable)
			}
		})
}

fun ImageView.load(
	from: Uri,
	requestListener: RequestListener<Drawable>? = null
) {
	// Unlike the String overload, the Uri and resource overloads take no onFinished, so completion
	// can be seen only through requestListener.
	Glide.with(this)
		.load(from)
		.listener(requestListener)
		.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
		.transition(DrawableTransitionOptions.withCrossFade())
		.into(this)
}

fun ImageView.load(
	@DrawableRes from: Int,
	requestListener: RequestListener<Drawable>? = null
) {
	Glide.with(this)
		.load(from)
		.listener(requestListener)
		.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
		.transition(DrawableTransitionOptions.withCrossFade())
		.into(this)
}
