/*
 * Lets the user pick a photo from a grid or the camera, crop it, and then either run an image
 * search or pass the crop on to a filter screen for coordinate registration. The "mode" extra read
 * in onCreate chooses between the two, and isImageSearch is checked wherever they differ. onCreate
 * shows a progress spinner and requests photo-read permissions; the permission request leads to
 * setupLayout, which builds the Compose grid, hides the spinner and prepares the cropper.
 * startCrop loads a PhotoItem into cropperView. The toolbar's right button either returns search
 * tags to the caller through goImageSearch or opens CoordFilterImgActivity.
 */
package jp.co.es.laxus.coordinates

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.camera.LegacyCameraActivity
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.databinding.ActivitySelectPictureBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.search.ImageSearchApiTask
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PermissionControl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class SelectPictureActivity : Hilt_SelectPictureActivity() {

    private lateinit var binding: ActivitySelectPictureBinding
    private lateinit var viewModel: CoordViewModel
    private lateinit var progress: ProgressInst
    private val TAG = SelectPictureActivity::class.java.simpleName
    /**
     * True means the next crop-button press crops to center, and false means it fits to center; it
     * flips on each press.
     */
    private var toggleFitToCenter = true
    private var originalBitmap: Bitmap? = null
    /**
     * Defaults to image search; onCreate replaces it with the intent's "mode" extra.
     */
    private var launchMode = MODE_IMAGE_SEARCH

    companion object {
        const val MODE_IMAGE_SEARCH = 100
        const val MODE_COORDINATE = 101

        /**
         * Width and height passed to Glide's submit in startCrop.
         */
        private const val IMAGE_PIXEL_TO_FIT = 1600
    }

    /**
     * The camera's result either asks for a restart with another facing or carries a "uri" string;
     * the !! calls throw if an OK result comes back with no data or extras.
     */
    internal val startIntentShotCamera =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val args = it.data!!.extras!!
                // -1 marks that no facing was sent, so the result is read as a captured photo.
                val cameraFacing = args.getInt("result_camera_facing", -1)
                if (cameraFacing != -1) {
                    restartCam(cameraFacing)
                } else {
                    val uriString = args.getString("uri")
                    if (!TextUtils.isEmpty(uriString)) {
                        val uri = Uri.parse(uriString)
                        ViewModelProvider(this)[CoordViewModel::class.java].addPhoto(uri)
                        // In coordinate mode the photo is only added to the grid, and nothing else
                        // happens until the user acts.
                        if (isImageSearch()) {
                            // 画像検索の時は、画像検索を開始
                            Glide.with(this).asBitmap()
                                .load(uri)
                                .into(object : CustomTarget<Bitmap>() {
                                    // Searches with the full loaded image, not a crop, unlike the
                                    // toolbar button.
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        goImageSearch(resource)
                                    }

                                    // No bitmap is kept beyond onResourceReady, so there is
                                    // nothing to release.
                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    }
                }
            }
        }

    /**
     * Only an OK result from the filter screen closes this screen with OK; a cancel leaves the
     * user here to pick again.
     */
    private val startIntentCoordFilterImg =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val result = Intent()
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }

    /**
     * Hands over the current crop through the shared ConfigSettings.coordPostPhotoInfo; if that
     * holder is null, the safe call drops the bitmap but the filter screen still opens.
     */
    private fun goCoordFilterImage() {
        val bitmap = binding.cropperView.croppedBitmap.bitmap
        ConfigSettings.coordPostPhotoInfo?.trimmedBitmap = bitmap
        val intent = Intent(this, CoordFilterImgActivity::class.java)
        startIntentCoordFilterImg.launch(intent)
    }

    /**
     * The API call runs on the IO dispatcher inside a coroutine that waits until the activity is
     * resumed. Status codes 200 through 300 inclusive count as success; any other code sets error.
     * Every error path ends with the bad-picture message, because errorMessage starts with that
     * value and 999 and 998 set it again. For example, a 404 gives error = true and the
     * bad-picture dialog.
     */
    internal fun goImageSearch(bitmap: Bitmap) {
        lifecycleScope.launchWhenResumed {
            var url: List<String>? = null
            var error = false
            var errorMessage = R.string.image_search_error_bad_picture
            withContext(Dispatchers.IO) {
                val httpStatusCode = ImageSearchApiTask.searchImage(bitmap)
                if (httpStatusCode.first in 200..300) {
                    // 正常終了
                    url = httpStatusCode.second
                } else {
                    error = true
                    when (httpStatusCode.first) {
                        999 -> {
                            errorMessage = R.string.image_search_error_bad_picture
                        }
                        998 -> {
                            errorMessage = R.string.image_search_error_bad_picture
                        }
                        else -> error = true
                    }
                }
            }
            // Copying the captured var into a val lets Kotlin smart-cast it to a non-null list in
            // the else branch.
            val tags = url
            // A success without tags gives nothing to search by, so it is shown as a bad picture.
            if (error || tags.isNullOrEmpty()) {
                showErrorMessage(errorMessage)
            } else {
                // タグを検索条件として MainActivity に返し、検索結果を表示させる
                val searchInfo = SearchInfo(tagRank = tags.joinToString(","), isImgSearch = true)
                // Tags ["a","b"] become tagRank "a,b". The caller receives them under
                // "search_info" with isImgSearch set.
                setResult(Activity.RESULT_OK, Intent().putExtra("search_info", searchInfo))
                finish()
            }
        }
    }

    internal fun isImageSearch() = launchMode == MODE_IMAGE_SEARCH

    /**
     * Shows the spinner, waits 500 ms on topContainer's queue, then relaunches the camera with the
     * requested facing. Its result returns to the same launcher, so switching facing can repeat.
     */
    private fun restartCam(cameraFacing: Int) {
        progress.show(TAG)
        binding.topContainer.postDelayed({
            progress.dismiss(TAG)
            val intent = LegacyCameraActivity.newInstanceCoord(this, cameraFacing)
            startIntentShotCamera.launch(intent)
        }, 500L)
    }

    private fun setupGrid() {
        val composeView: ComposeView = binding.photoSelect
        composeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // DisposeOnViewTreeLifecycleDestroyed keeps the composition alive until the activity's
            // view-tree lifecycle is destroyed.
            setContent {
                // viewModel is assigned during the first composition; the camera result fetches the
                // same activity-scoped instance through ViewModelProvider.
                viewModel = hiltViewModel<CoordViewModel>()
                LaxusMaterialTheme {
                    SelectPictureGridContent(activity = this@SelectPictureActivity)
                }
            }
        }
    }

    /**
     * Runs from the permission callback and from onRequestPermissionsResult, and each call sets
     * the grid content again. Posting the cropper setup defers it until after the pending layout
     * pass, so the view has its size.
     */
    private fun setupLayout() {
        setupGrid()

        progress.dismiss(TAG)
        binding.topContainer.post {
            binding.cropperView.initWithFitToCenter(isImageSearch())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the value 100 means image search; 101 or any other value is treated as coordinate
        // mode.
        launchMode = intent.getIntExtra("mode", MODE_IMAGE_SEARCH)
        binding = ActivitySelectPictureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.customToolbar.toolbarTitle.text =
            if (isImageSearch()) getString(R.string.image_search_title) else getString(R.string.title_coord_select_photo)
        binding.customToolbar.toolbarSkip.text =
            if (isImageSearch()) getString(R.string.image_search_select_image) else getString(R.string.title_coord_select_image)

        // 画像加工へボタン
        binding.customToolbar.layoutButtonRightToolbar.setVisibility(View.VISIBLE)
        // In search mode this sends the cropped bitmap, while the camera path sends the whole
        // image.
        binding.customToolbar.layoutButtonRightToolbar.setOnClickListener {
            if (isImageSearch()) {
                goImageSearch(binding.cropperView.croppedBitmap.bitmap)
            } else {
                goCoordFilterImage()
            }
        }

        binding.customToolbar.imgLeftArrow.setOnClickListener { finish() }

        binding.cropButton.setOnClickListener {
            if (toggleFitToCenter) {
                binding.cropperView.cropToCenter()
            } else {
                binding.cropperView.fitToCenter()
            }
            toggleFitToCenter = !toggleFitToCenter
        }

        // Stops the app bar from being dragged by touches on it, so gestures on the cropper do not
        // collapse it.
        val params = binding.layoutCropper.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
        })
        params.behavior = behavior

        if (isImageSearch()) {
            KarteUtils.view("image_search/photo_select", "画像検索-写真選択")
        } else {
            KarteUtils.view("coordinate/photo_select", "コーデ登録-写真選択")
        }

        // Must be created before startCheckPermission, because setupLayout and onDestroy both call
        // dismiss on it.
        progress = ProgressInst(this)
        progress.show(TAG)
        startCheckPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        progress.dismiss(TAG)
    }

    /**
     * The OK button only closes the dialog, and the activity stays open so another picture can be
     * chosen.
     */
    internal fun showErrorMessage(@StringRes message: Int) {
        val buttonText = getString(R.string.dialogmsg_ok)
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.dialogmsg_confirm))
            .setMessage(message)
            .setPositiveButton(buttonText) { dialog, which -> }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DbgLog.d(TAG, "onRequestPermissionsResult: permissions=${permissions.contentToString()} grantResults=${grantResults.contentToString()}}")
        setupLayout()
    }

    /**
     * On API 34 and above it asks for full and user-selected image access, on API 33 only
     * READ_MEDIA_IMAGES, and below that READ_EXTERNAL_STORAGE.
     */
    private fun startCheckPermission() {

        val permissionArray: Array<String>

        // Android version 13からのパーミッションを変更
        permissionArray = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )

            Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU -> {
                arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
            }

            else -> {
                arrayOf(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }

        // Uses request code 1000; the first callback closes the screen and the second builds the
        // layout.
        PermissionControl.requestPermissions(
            this,
            1000,
            permissionArray,
            getString(R.string.permission_photo_rationale_dialog_title),
            getString(R.string.permission_photo_rationale_dialog_message),
            getString(R.string.permission_photo_rationale_dialog_button),
            { finish() },
            {
                setupLayout()
            })
    }

    /**
     * Glide's submit().get() blocks and must not run on the main thread, so it is wrapped in the
     * IO dispatcher. If loading fails, the error is logged and the cropper keeps whatever image it
     * showed before.
     */
    internal fun startCrop(item: PhotoItem) {
        lifecycleScope.launchWhenResumed {
            val bitmap = try {
                withContext(Dispatchers.IO) {
                    Glide.with(this@SelectPictureActivity).asBitmap()
                        .load(item.uri)
                        .submit(IMAGE_PIXEL_TO_FIT, IMAGE_PIXEL_TO_FIT)
                        .get()
                }
            } catch (e: Exception) {
                DbgLog.d(TAG, "startCrop: load failed ${e.message}")
                return@launchWhenResumed
            }
            originalBitmap = bitmap
            binding.cropperView.setImageBitmap(bitmap)
            // Every new image starts in the mode chosen by isImageSearch, whatever the crop button
            // last did.
            binding.cropperView.initWithFitToCenter(isImageSearch())
        }
    }
}
