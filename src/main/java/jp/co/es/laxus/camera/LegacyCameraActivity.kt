/*
 * Runs a full-screen CameraX capture screen that hands one JPEG back to the calling activity. The
 * caller builds the Intent with one of the companion factories; the picture type they set decides
 * the guidance message, whether the lens-switch button shows and which lens is used. onCreate
 * reads those extras, wires the buttons and asks for camera permission, and onWindowFocusChanged
 * sizes the preview to 16:9 and starts the camera once. A shot is decoded, scaled, rotated and
 * trimmed to 9:16, cropped to the hole view and shown for confirmation; on OK it is written to the
 * external cache and its file URI is returned as "uri". The switch button instead finishes with
 * RESULT_OK, an empty "uri" and the opposite lens facing, so the caller must relaunch with that
 * facing.
 */
package jp.co.es.laxus.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaActionSound
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.databinding.ActivityLegacyCameraBinding
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PermissionControl
import jp.co.es.laxus.utils.PixelUtils
import kotlin.jvm.JvmStatic

class LegacyCameraActivity : AppCompatActivity() {

    /**
     * These factories are the only code here that puts the picture-type extra; each one starts the
     * screen in a different mode that getParamFromIntent decodes.
     */
    companion object {
        const val TYPE_AUTHENTICATION = 2
        const val TYPE_COORD_UPLOAD = 3

        private const val EXTRA_PICTURE_TYPE = "picture_type"
        private const val EXTRA_PICTURE_NUM = "picture_num"
        private const val EXTRA_MSG = "msg"
        private const val EXTRA_CAMERA_FACING = "camera_facing"
        /**
         * Written only by onCamSwitch_onClick, holding CameraSelector.LENS_FACING_FRONT or
         * LENS_FACING_BACK for the caller's next launch.
         */
        private const val EXTRA_RESULT_CAMERA_FACING = "result_camera_facing"
        private val TAG: String = LegacyCameraActivity::class.java.simpleName

        const val TYPE_NORMAL = 1
        @JvmStatic
        fun newInstance(act: Activity): Intent {
            val intent = Intent(act, LegacyCameraActivity::class.java)
            intent.putExtra(EXTRA_PICTURE_TYPE, TYPE_NORMAL)
            return intent
        }
        @JvmStatic
        fun newInstancePa(act: Activity, msg: String?): Intent {
            val intent = Intent(act, LegacyCameraActivity::class.java)
            intent.putExtra(EXTRA_PICTURE_TYPE, TYPE_AUTHENTICATION)
            if (msg != null) {
                intent.putExtra(EXTRA_MSG, msg)
            }
            return intent
        }
        @JvmStatic
        fun newInstanceCoord(act: Activity, cameraFacing: Int?): Intent {
            val intent = Intent(act, LegacyCameraActivity::class.java)
            intent.putExtra(EXTRA_PICTURE_TYPE, TYPE_COORD_UPLOAD)
            if (cameraFacing != null) {
                intent.putExtra(EXTRA_CAMERA_FACING, cameraFacing)
            }
            return intent
        }
    }
    /**
     * onRequestPermissionResultのcallback用のRequestCode
     */
    private var REQUEST_CODE_CAMERA_PERMISSION           :Int    = 0
    private lateinit var binding: ActivityLegacyCameraBinding
    /**
     * ImageCapture
     */
    private var imageCapture                   :ImageCapture? = null
    /**
     * Set once by startCamera and never cleared, so the camera is bound only once per activity
     * instance although window focus can change many times.
     */
    private var mStartCamFlg = false

    /**
     * Null until a capture succeeds; onReturnOk saves whatever shot was confirmed last.
     */
    private var mTakenBitmap: Bitmap? = null

    /**
     * Released in onDestroy, so it is played only while the activity is alive.
     */
    private val mShutterSound = MediaActionSound()

    /** カメラ切り替え機能を利用可能かどうか */
    private var mUseCameraSwitch = false
    private val TARGET_IMAGE_HEIGHT = 1280
    private val TARGET_IMAGE_WIDTH = 720
    /**
     * Long side over short side, 1280 / 720 = 1.777…, used both for sizing the preview and for
     * testing and trimming images.
     */
    private val RATIO_16_9 = TARGET_IMAGE_HEIGHT.toFloat() / TARGET_IMAGE_WIDTH
    private var mType = TYPE_NORMAL
    private var mMsg = ""
    private var mCameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * Ends with RESULT_CANCELED and an Intent with no "uri" extra after reporting the failure to
     * Firebase.
     */
    private fun ErrorExit(e: Exception, msg: String) {
        FirebaseUtils.logMessage(msg)
        FirebaseUtils.recordException(e)

        setResult(RESULT_CANCELED, Intent())
        finish()
    }
    /**
     * OK only hides the guide and leaves the picture confirmation up; Cancel hides both, returning
     * the user to the live preview to shoot again.
     */
    private fun createConfirmGuide() {
        binding.incConfirm.layoutConfirmAgain.visibility = View.INVISIBLE
        binding.incConfirm.btnOk.setOnClickListener {
            binding.incConfirm.layoutConfirmAgain.visibility = View.INVISIBLE
        }
        binding.incConfirm.btnCancel.setOnClickListener {
            binding.incConfirm.layoutConfirmAgain.visibility = View.INVISIBLE
            showPictureConfirm(View.INVISIBLE)
        }
    }
    /**
     * Cancel hides the confirmation without clearing mTakenBitmap; the next successful shot
     * replaces it.
     */
    private fun createPictureConfirm() {
        binding.incPostView.layoutPictureConfirm.visibility = View.INVISIBLE
        binding.incPostView.btnOk.setOnClickListener {
            binding.incPostView.layoutPictureConfirm.visibility = View.INVISIBLE
            onReturnOk()
        }
        binding.incPostView.btnCancel.setOnClickListener {
            binding.incPostView.layoutPictureConfirm.visibility = View.INVISIBLE
        }
    }
    /**
     * Maps the crop view's rectangle from target-view pixels onto bitmap pixels proportionally;
     * left and top are relative to the crop view's parent, so this matches only when that parent
     * shares the target view's origin. Example: view 1080x1920, image 720x1280, crop view at
     * 108,320 sized 864x864 gives width 864*720/1080 = 576, height 864*1280/1920 = 576, x 72, y
     * 213 (integer division truncates). The mapped rectangle must lie inside the bitmap or
     * Bitmap.createBitmap throws.
     */
    private fun cropImage(originalImage: Bitmap, targetView: View, cropView: View): Bitmap {
        val originalViewHeight = targetView.height
        val originalViewWidth = targetView.width

        val cropViewHeight = cropView.height
        val cropViewWidth = cropView.width
        val cropViewXPosition = cropView.left
        val cropViewYPosition = cropView.top

        val originalImageHeight = originalImage.height
        val originalImageWidth = originalImage.width

//        2, 出力画像の縦幅と横幅の取得
        val newWidth = cropViewWidth * originalImageWidth / originalViewWidth
        val newHeight = cropViewHeight * originalImageHeight / originalViewHeight
//        4, 新たに切り取られた画像の左上のx座標と縦座標の取得
        val newXPosition = cropViewXPosition * originalImageWidth / originalViewWidth
        val newYPosition = cropViewYPosition * originalImageHeight / originalViewHeight
//  5, 2,4の結果を使い画像の切り取り
        val cropBitmap = Bitmap.createBitmap(originalImage, newXPosition, newYPosition, newWidth, newHeight)
        return cropBitmap
    }
    /**
     * Only ever trims width, centred, so it expects a portrait image at least as wide as 9:16.
     * Example: 960x1280 is not 16:9, wid169 = 1280 / 1.777 = 720, x = (960 - 720) / 2 = 120,
     * giving 720x1280.
     */
    private fun cropImage916(originalImage: Bitmap): Bitmap {
        val orgHeight           = originalImage.height
        val orgWidth            = originalImage.width
        val cropBitmap =
            if(!isRatio169(orgHeight.toFloat() / orgWidth)){
                //16:9にするためのwidth
                val wid169       = (orgHeight / RATIO_16_9).toInt()
                Log.d(TAG, "crop 9:16 = $wid169, $orgHeight")
                //まず、幅サイズを決める
                //サイズに関しては、一旦、屏幅サイズ * RATIO_16_9より計算する
                //幅が決まって、高さを決める
                //ずれが少ないので、センター合わせをする
                //幅　＞　高さとサイズ
                Bitmap.createBitmap(originalImage
                    , (orgWidth - wid169) / 2 //X Position
                    , 0 //Y Position
                    , wid169, orgHeight) //幅と高さ
            }else{
                originalImage
            }
        return cropBitmap
    }
    /**
     * Must run before the views are set up in onCreate, because the shoot guide and switch button
     * visibility read mType and mUseCameraSwitch; any unknown type falls back to normal-mode
     * settings.
     */
    private fun getParamFromIntent(){
        mType = intent.getIntExtra(EXTRA_PICTURE_TYPE, TYPE_NORMAL)
        val picNum = intent.getIntExtra(EXTRA_PICTURE_NUM, 0)
        val msg = intent.getStringExtra(EXTRA_MSG)
        val cameraFacing = intent.getIntExtra(EXTRA_CAMERA_FACING, CameraSelector.LENS_FACING_BACK)
        when(mType){
            TYPE_AUTHENTICATION -> {
                mMsg = msg?:""
                mUseCameraSwitch = false
                mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            }
            TYPE_COORD_UPLOAD -> {
                mMsg = ""
                mUseCameraSwitch = true
                mCameraSelector = if(cameraFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            }
            else -> {
                mMsg = ""
                mUseCameraSwitch = false
                mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            }
        }
    }
    private fun getScreenSize(): Size {
        return PixelUtils.getScreenSize(this)
    }
    /**
     * ImageCapture delivers a compressed JPEG, so plane 0 holds the whole file and BitmapFactory
     * can decode it directly; the proxy is closed after copying so CameraX can deliver further
     * images.
     */
    private fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        val planeProxy = image.planes[0]
        val buffer: ByteBuffer = planeProxy.buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        image.close()
        return bmp
    }
    /**
     * Both ratios are floored to two decimals before comparing, so anything in [1.77, 1.78) counts
     * as 16:9: 1920/1080 = 1.777 → 1.77 matches, 1.78 does not.
     */
    private fun isRatio169(in169Ratio: Float): Boolean {
        val val1 = Math.floor((RATIO_16_9 * 100).toDouble()).toFloat() / 100
        val val2 = Math.floor((in169Ratio * 100).toDouble()).toFloat() / 100
        return val1 == val2
    }

    /**
     * Does not switch lenses in place; it returns the opposite facing to the caller, with an empty
     * "uri" so a caller reading "uri" gets a string rather than null.
     */
    private fun onCamSwitch_onClick() {
        // 現在と反対側のカメラを呼び出し元に返す
        val cameraFacing = if(mCameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT_CAMERA_FACING, cameraFacing)
        intent.putExtra("uri", "")
        setResult(RESULT_OK, intent)
        finish()
    }
    /**
     * The name has second precision, so two confirmations within the same second write to the same
     * file.
     */
    private fun onReturnOk(){
        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.JAPAN)
        val str = dateFormat.format(Date()) + ".jpg"
        val location = saveItemImage(mTakenBitmap, str)
        if (location == null) {
            ErrorExit(IOException("saveItemImage failed"), "saveItemImage failed")
            return
        }
        MediaScannerConnection.scanFile(applicationContext,
            arrayOf(Uri.parse(location).path),
            arrayOf("image/jpeg")
        ) { path, uri -> uri?.toString() }

        val intent = Intent()
        intent.putExtra("uri", location)
        setResult(RESULT_OK, intent)
        finish()
    }
    /**
     * Delegates the request and rationale dialog to PermissionControl; camera start is driven by
     * onWindowFocusChanged, not by the permission result.
     */
    private fun requestPermissionCamera(){
        DbgLog.d(TAG, "startCheckPermission")
        PermissionControl.requestPermissions(
            this,
            REQUEST_CODE_CAMERA_PERMISSION,
            arrayOf(Manifest.permission.CAMERA),
            getString(R.string.permission_camera_rationale_dialog_title),
            getString(R.string.permission_camera_rationale_dialog_message),
            getString(R.string.permission_camera_rationale_dialog_button)
        )
    }
    /**
     * Scales so the longer side becomes 1280 whatever the orientation, and can enlarge small
     * images. Example: 4032x3024 gives ratio 1280/4032 ≈ 0.317, so 1280x960.
     */
    private fun resizeBitmap(origin: Bitmap): Bitmap {
        Log.d(TAG, "original = ${origin.width}, ${origin.height}")
        //base は高さとする
        val baseSize = TARGET_IMAGE_HEIGHT.toFloat()
        val longSide = if(origin.width < origin.height) origin.height else origin.width
        val ratio = baseSize / longSide
        return Bitmap.createScaledBitmap(
            origin,
            (origin.width * ratio).toInt(),
            (origin.height * ratio).toInt(),
            true
        )
    }
    /**
     * A 90 or 270 degree turn swaps width and height, e.g. 1280x960 becomes 960x1280.
     */
    private fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        val bitmap = Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
        return bitmap
    }
    /**
     * Returns null when there is no bitmap (the !! throws inside the try), when compression
     * reports false or when writing throws; EXIF failures are only logged and the file URI is
     * still returned.
     */
    private fun saveItemImage(bmp: Bitmap?, fileName: String): String? {
        // 出力ファイルの位置,名前
        val myfile = File(externalCacheDir, fileName)
        try {
            val fos = FileOutputStream(myfile)
            val compressed = bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            if (!compressed) return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        DbgLog.d(TAG, "filesize = ${myfile.length()}")
        //スタンプを画像にセット
        try {
            val exif = ExifInterface(myfile.absolutePath)
            // The EXIF make is the device brand and the model field carries the stamp from
            // AppConfig.getExifStamp.
            exif.setAttribute(ExifInterface.TAG_MAKE, Build.BRAND)
            exif.setAttribute(ExifInterface.TAG_MODEL, AppConfig.getExifStamp(this))
            exif.saveAttributes()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Uri.fromFile(myfile).toString()
    }
    /**
     * An empty message leaves the guide hidden, which is what normal and coordinate modes always
     * pass.
     */
    private fun setConfirmGuideText(msg: String){
        if (msg.isNotEmpty()) {
            binding.incConfirm.textConfirm.text = msg
            binding.incConfirm.layoutConfirmAgain.visibility = View.VISIBLE
        }
    }
    /**
     * Keeps the bitmap for onReturnOk; the confirm view shows the same instance that will be
     * saved.
     */
    private fun setPictureConfirmImage(thumbnailBitmap: Bitmap) {
        mTakenBitmap = thumbnailBitmap

        binding.incPostView.confirmImageView.setImageBitmap(thumbnailBitmap)
        binding.incPostView.layoutPictureConfirm.visibility = View.VISIBLE
    }
    /**
     * Skips the dialog when the activity is no longer in a valid state, so no dialog is shown for
     * a finishing or destroyed activity.
     */
    private fun shootingErrorDialog(e: Exception, message: String?) {
        if (!ActivityStateUtil.isActivityValid(this)) {
            return
        }
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.shooting_error_message)
            .setPositiveButton(R.string.shooting_error_cancel, null)
            .show()
    }
    private fun showPictureConfirm(visible: Int) {
        binding.incPostView.layoutPictureConfirm.visibility = visible
    }
    /**
     * カメラ起動処理
     */
    private fun startCamera(previewView: PreviewView) {
        if (mStartCamFlg) {
            return
        }
        mStartCamFlg = true
        // The listener runs on the main executor once the provider future has completed, so get()
        // inside it does not block.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            // Lifecycleにカメラを接続する
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            //Preview ------------------------------------------------------------------
            val preview = Preview.Builder()
                // アスペクト比 16:9
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setTargetRotation(Surface.ROTATION_0)
                .build()
                .also {
                    // PreviewViewからPreviewUseCaseにSurfaceを提供
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }
            //ImageCapture, ------------------------------------------------------------
            imageCapture = ImageCapture.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .setTargetResolution(Size(TARGET_IMAGE_WIDTH, TARGET_IMAGE_HEIGHT))
                .build()
            // Preview and capture are bound together as one group after unbindAll, so the camera
            // configures both at once.
            val useCaseGroup = UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture!!)
                .build()
            // Cameraセレクター
            val cameraSelector = this.mCameraSelector
            // Read only inside the touch listener, which is registered only after bindToLifecycle
            // succeeded, because the catch returns first.
            lateinit var camera: Camera
            try {
                // Bind use cases to camera
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    useCaseGroup
                )
            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed: ${exc.message}")
                shootingErrorDialog(exc, exc.message)
                return@addListener
            }
            // Waits for the first layout with a non-zero size, then removes itself so tap-to-focus
            // is installed only once.
            previewView.viewTreeObserver.addOnGlobalLayoutListener(object: OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    if ((previewView.measuredWidth > 0) && (previewView.measuredHeight > 0)) {
                        previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val onTouchListener = object : View.OnTouchListener {
                            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                                when (motionEvent.action) {
                                    // Consuming ACTION_DOWN is required for the view to receive
                                    // the matching ACTION_UP.
                                    MotionEvent.ACTION_DOWN -> return true
                                    MotionEvent.ACTION_UP -> {
                                        // Points are normalised against the view size, e.g. a tap
                                        // at 540,960 on a 1080x1920 view is the centre of the
                                        // sensor area.
                                        val factory = SurfaceOrientedMeteringPointFactory(
                                            previewView.width.toFloat(),
                                            previewView.height.toFloat()
                                        ) //previewViewはCameraXのカメラプレビュー用のView
                                        val point = factory.createPoint(
                                            motionEvent.x,
                                            motionEvent.y
                                        ) //motionEventはタップのタッチイベント
                                        try {
                                            val builder = FocusMeteringAction.Builder(
                                                point,
                                                FocusMeteringAction.FLAG_AF
                                            )
                                            // Focus stays locked on the tapped point until the
                                            // next tap instead of reverting after a timeout.
                                            builder.disableAutoCancel()
                                            val action = builder.build()
                                            // camera use case from CameraX
                                            camera.cameraControl.startFocusAndMetering(
                                                action
                                            )
                                        } catch (e: CameraInfoUnavailableException) {
                                        }
                                        return true
                                    }
                                }
                                // Move and other actions are not consumed.
                                return false
                            }
                        }
                        previewView.setOnTouchListener(onTouchListener)
                    }
                }
            })
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * 写真を撮影し、確認画面に表示する
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return
        val sound = mShutterSound
        sound.play(MediaActionSound.SHUTTER_CLICK)
        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // 16 : 9 1280 x 720で保存
                    val rotation = image.imageInfo.rotationDegrees

                    // Order matters: scaling first keeps later work on a 1280 long side, and
                    // rotating before cropImage916 gives it the portrait image it trims. Example:
                    // 4032x3024 at 90 degrees becomes 1280x960, then 960x1280, then 720x1280.
                    val original = resizeBitmap(imageProxyToBitmap(image))
                    Log.d(TAG, "resized = ${original.width}, ${original.height}")
                    val rotate = rotateBitmap(original, rotation)
                    val crop = cropImage916(rotate)

                    val originalFrame = binding.previewView
                    val cropView = binding.incViewHole.viewHole
                    // Cuts the 9:16 image down to the area under the hole view, using the preview
                    // view as the full frame.
                    val crop916 = cropImage(crop, originalFrame, cropView)
                    DbgLog.d(TAG, "crop = ${crop916.width}, ${crop916.height}")

                        //ボタン、ガイダンスラベル等の非表示
                        setPictureConfirmImage(crop916)
                        // Only authentication mode overlays the message guide on top of the
                        // confirmation.
                        if(mType == TYPE_AUTHENTICATION) {
                            setConfirmGuideText(mMsg)
                        }
                    return
                }

                override fun onError(exc: ImageCaptureException) {
                    Log.e(TAG, "Photo capture failed: ${exc.message}")
                    shootingErrorDialog(exc, exc.message)
                }
            }
        )
    }
    /**
     * Viewが計測されたあとに実行される拡張関数
     */
    fun View.afterMeasured(block: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object: OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if ((measuredWidth > 0) && (measuredHeight > 0)) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    block()
                }
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        getParamFromIntent()
        //MUST CALL THIS METHOD BEFORE setContentView()
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Binding must exist before any field of it is touched, so every listener below is set
        // after inflation.
        binding = ActivityLegacyCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.incShoot.layoutShootGuide.visibility = if(this.mType == TYPE_AUTHENTICATION) View.VISIBLE else View.INVISIBLE
        binding.incShoot.buttonSave.setOnClickListener{
            takePhoto()
        }
        binding.incShoot.btnCancel.setOnClickListener {
            // Finishing without setResult leaves the default RESULT_CANCELED.
            finish()
        }
        binding.incShoot.btnSwitch.visibility = if(!mUseCameraSwitch) View.INVISIBLE else View.VISIBLE
        binding.incShoot.btnSwitch.setOnClickListener {
            onCamSwitch_onClick()
        }

        createConfirmGuide()
        createPictureConfirm()

        requestPermissionCamera()

    }
    override fun onPause() {
        super.onPause()
    }
    override fun onDestroy() {
        mShutterSound.release()
        super.onDestroy()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Fires on every focus change; startCamera's flag makes later calls only re-apply the preview
     * height.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // カメラ起動処理呼び出し
        val size = getScreenSize()
        val cameraParams = binding.previewView.layoutParams
        // Forces the preview to 16:9 from its current width, e.g. 1080 wide gives 1080 * 1.777 =
        // 1920 high.
        cameraParams.height = (binding.previewView.width * RATIO_16_9).toInt()
        binding.previewView.layoutParams = cameraParams
        val previewView = binding.previewView
        startCamera(previewView)
    }
}
