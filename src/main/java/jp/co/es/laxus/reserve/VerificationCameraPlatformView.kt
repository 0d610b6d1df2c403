/*
 * Shows a back-camera preview inside a Flutter platform view and saves still pictures on request
 * from Dart. Construction inflates the layout, starts binding the camera asynchronously and
 * registers the channel handler. The shared ImageCapture is bound alongside the preview, so
 * take_picture captures from the same camera. dispose removes the handler and unbinds the camera
 * once binding has completed.
 */
package jp.co.es.laxus.reserve

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.io.File
import jp.co.es.laxus.databinding.FlutterPlatformCameraPreviewBinding
import jp.co.es.laxus.flutter.FlutterUtils
import jp.co.es.laxus.utils.DbgLog

/**
 * The camera preview that the Dart verification screens embed as "platform_view/verification_camera"
 * (flutter_platform_camera_preview: preview with the guide overlay). The back camera is bound to
 * the host's lifecycle; Dart takes a picture over FlutterUtils.METHOD_CHANNEL_CAMERA_VIEW with
 * "take_picture" and gets the saved file's path.
 */
class VerificationCameraPlatformView(
    private val context: Context,
    private val viewId: Int,
    private val creationParams: Map<String?, Any?>?,
    messenger: BinaryMessenger
) : PlatformView {

    private val TAG = VerificationCameraPlatformView::class.java.simpleName

    private val binding = FlutterPlatformCameraPreviewBinding.inflate(LayoutInflater.from(context))

    private val imageCapture = ImageCapture.Builder().build()

    /**
     * Null until the provider future completes, so dispose before then has nothing to unbind.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    private val channel = MethodChannel(messenger, FlutterUtils.METHOD_CHANNEL_CAMERA_VIEW)

    init {
        DbgLog.d(TAG, "create viewId=$viewId params=$creationParams")
        startCamera()
        // Any method other than take_picture is answered as not implemented.
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "take_picture" -> takePicture(result)
                else -> result.notImplemented()
            }
        }
    }

    private fun startCamera() {
        // The preview runs only while the hosting activity's lifecycle allows it.
        val owner = context as? LifecycleOwner ?: return
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // bindToLifecycle must be called on the main thread, hence the main executor for this
        // listener.
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.preview.surfaceProvider)
            }
            // Clears every use case already bound to the process-wide provider before binding this
            // view's preview and capture.
            provider.unbindAll()
            provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
            cameraProvider = provider
        }, ContextCompat.getMainExecutor(context))
    }

    private fun takePicture(result: MethodChannel.Result) {
        // Saved to the app cache directory and named by the current time in milliseconds.
        val file = File(context.cacheDir, "verification_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        // Callbacks run on the main executor. Each call replies exactly once, with the absolute
        // file path on success or the take_picture_failed error with the exception message.
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    result.success(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    DbgLog.e(TAG, "takePicture failed", exception)
                    result.error("take_picture_failed", exception.message, null)
                }
            })
    }

    override fun getView(): View = binding.root

    override fun dispose() {
        // Clearing the handler first stops new take_picture calls from reaching this disposed
        // view.
        channel.setMethodCallHandler(null)
        cameraProvider?.unbindAll()
    }
}
