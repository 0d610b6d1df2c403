/*
 * Builds verification camera platform views for Flutter: each create casts the creation arguments
 * to a map and passes them, with the view id, context and shared messenger, to
 * VerificationCameraPlatformView.
 */
package jp.co.es.laxus.reserve

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class VerificationCameraFactory(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String?, Any?>?
        return VerificationCameraPlatformView(context!!, viewId, creationParams, messenger)
    }

}
