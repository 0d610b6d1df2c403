/*
 * Mutable holder for one product image animation. It keeps the image's position and size, the
 * views it uses, its side and direction, and its cancel and exit flags.
 */
package jp.co.es.laxus.models.entity

import android.view.View
import android.widget.ImageView

class AnimInfo(
    var posX: Int, var posY: Int,
    var width: Int, var height: Int,
    var originalImage: ImageView,
    var targetFrame: View,
    var bubbleFrame: View, var isLeft: Boolean,
    var fromTop: Boolean, var productInfo: ProductInfo,
    var isGoneOut: Boolean = false,
) {
    var isCancelled = false
}
