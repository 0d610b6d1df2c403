package jp.co.es.laxus.testing

import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraDeviceImpl
import android.media.Image
import android.media.ImageReader
import android.util.Size
import android.view.Surface
import android.webkit.WebView
import androidx.camera.core.SurfaceRequest
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageView
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

/**
 * The phone's parts that Robolectric leaves out, as the app finds them on a phone (the host's part): OpenGL
 * ES 2, a back camera "0" and a front camera "1" (Robolectric's camera2 shadows) that stream frames to their
 * session and give a JPEG picture on a still capture, the camera preview's surface, and web pages loaded
 * by a POST. The shadows below are registered in robolectric.properties.
 */
object PhoneParts {
    /** The camera that shows the preview now (the last one given a repeating request), or null. */
    @Volatile
    var previewCamera: String? = null

    /** The camera of each still capture, oldest first. */
    val shots: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** The JPEG that each image reader's next image holds. */
    internal val pictures: MutableMap<ImageReader, ByteArray> = Collections.synchronizedMap(WeakHashMap())

    /** A camera's description: facing, sensor orientation, and the stream sizes preview and still capture choose from. */
    internal fun camera(facing: Int): CameraCharacteristics {
        val streams = StreamConfigurationMapBuilder.newBuilder()
        // The HAL's formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888.
        for (format in listOf(0x21, 0x22, 0x23)) {
            listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240)).forEach { streams.addOutputSize(format, it) }
        }
        return ShadowCameraCharacteristics.newCameraCharacteristics().also {
            val shadow = Shadow.extract<ShadowCameraCharacteristics>(it)
            shadow.set(CameraCharacteristics.LENS_FACING, facing)
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraMetadata.LENS_FACING_BACK) 90 else 270)
            shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build())
        }
    }

    /** A plain picture of [width] x [height] as JPEG bytes, as a camera's still capture gives. */
    internal fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(150, 120, 90)) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
}

/** The phone reports OpenGL ES 2 (GPUImage needs it). */
@Implements(ActivityManager::class)
class GlEs2Reported : ShadowActivityManager() {
    @Implementation
    override fun getDeviceConfigurationInfo(): ConfigurationInfo = ConfigurationInfo().apply { reqGlEsVersion = 0x20000 }
}

/** GPUImageView's capture reads what its GL thread drew; here none draws, and the capture gives the picture the app set. */
@Implements(GPUImageView::class)
class GlCapture : ShadowViewGroup() {
    @RealObject
    private lateinit var view: GPUImageView

    @Implementation
    fun capture(): Bitmap = ReflectionHelpers.getField(ReflectionHelpers.getField<GPUImage>(view, "gpuImage"), "currentBitmap")
}

/** The phone has a back camera "0" and a front camera "1". */
@Implements(CameraManager::class)
class PhoneCameras : ShadowCameraManager() {
    init {
        if (getCameraIdListNoLazy().isEmpty()) {
            addCamera("0", PhoneParts.camera(CameraMetadata.LENS_FACING_BACK))
            addCamera("1", PhoneParts.camera(CameraMetadata.LENS_FACING_FRONT))
        }
    }
}

/**
 * A capture session on the phone's camera: a repeating request gives a frame; a still capture writes a
 * JPEG picture of the reader's size into each JPEG image reader it targets; each capture is reported
 * started and completed, as the camera does.
 */
@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class CameraSession : ShadowCameraCaptureSessionImpl() {
    @RealObject
    private lateinit var session: CameraCaptureSessionImpl

    private val camera get() = ReflectionHelpers.getField<CameraDeviceImpl>(session, "mDeviceImpl").id

    @Implementation
    override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        PhoneParts.previewCamera = camera
        return captureBurstRequests(listOf(request), executor, callback)
    }

    @Implementation
    override fun captureSingleRequest(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int =
        captureBurstRequests(listOf(request), executor, callback)

    @Implementation
    fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor, callback: CameraCaptureSession.CaptureCallback): Int {
        for (request in requests) {
            var timestamp = 0L
            for (surface in request.targets) {
                val reader = runCatching { ReflectionHelpers.getField<ShadowImageReader>(surface, "this$0") }.getOrNull()
                    ?.let { ReflectionHelpers.getField<ImageReader>(it, "imageReader") }
                if (reader?.imageFormat != ImageFormat.JPEG) continue
                PhoneParts.shots.add(camera)
                PhoneParts.pictures[reader] = PhoneParts.jpeg(reader.width, reader.height)
                surface.unlockCanvasAndPost(surface.lockCanvas(null))
                timestamp = ReflectionHelpers.getField<AtomicLong>(Shadow.extract(reader), "imageCount").get()
            }
            val result = TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, timestamp).build()
            ReflectionHelpers.setField(result, "mRequest", request)
            executor.execute {
                callback.onCaptureStarted(session, request, timestamp, timestamp)
                callback.onCaptureCompleted(session, request, result)
            }
        }
        return 1
    }
}

/** An image of a JPEG image reader holds the picture the camera wrote (one plane of JPEG bytes). */
@Implements(className = "android.media.ImageReader\$SurfaceImage")
class CameraPicture : ShadowImageReader.ShadowSurfaceImage() {
    @RealObject
    private lateinit var image: Image

    @Implementation
    fun getPlanes(): Array<Image.Plane> {
        val bytes = PhoneParts.pictures[ReflectionHelpers.getField<ImageReader>(image, "this$0")] ?: ByteArray(0)
        return arrayOf(object : Image.Plane() {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
    }
}

/**
 * The camera preview's SurfaceView gets its surface, as the phone's window manager gives it (Robolectric's
 * SurfaceViews get none): CameraX's request for the preview surface is answered with one.
 */
@Implements(className = "androidx.camera.view.SurfaceViewImplementation")
class PreviewSurface {
    @Implementation
    fun onSurfaceRequested(request: SurfaceRequest, @ClassName("androidx.camera.view.PreviewViewImplementation\$OnSurfaceNotInUseListener") listener: Any?) =
        request.provideSurface(Surface(), Runnable::run) {}
}

/** A WebView records a page loaded by a POST as it records one loaded by a GET, and the form it posted. */
@Implements(WebView::class)
class WebPosts : ShadowWebView() {
    var lastPostData: ByteArray? = null
        private set

    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        lastPostData = postData
        loadUrl(url)
    }
}
