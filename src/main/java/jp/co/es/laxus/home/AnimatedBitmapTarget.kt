/*
 * Glide target that puts a loaded bitmap into an image view, then starts its animator and shows
 * the fragment's base view.
 */
package jp.co.es.laxus.home

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.es.laxus.utils.DbgLog

internal class AnimatedBitmapTarget(
    private val view: ImageView,
    private val animator: ObjectAnimator,
    private val fragment: BagAnimationFragment
) : CustomTarget<Bitmap>() {

    /**
     * Replaces the bitmap with the placeholder when Glide clears the load, so a released bitmap is
     * not drawn.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        DbgLog.e(BagAnimationFragment.TAG, "glide: onLoadCleared")
        view.setImageDrawable(placeholder)
    }

    /**
     * A failure is only logged: no animation starts and the base view keeps its visibility.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        DbgLog.e(BagAnimationFragment.TAG, "glide: onLoadFailed")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
        animator.start()
        fragment.mBaseView.visibility = View.VISIBLE
    }
}
