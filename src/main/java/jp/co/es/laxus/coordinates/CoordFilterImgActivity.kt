/*
 * Lets the user adjust the brightness, contrast and saturation of the trimmed photo held in
 * ConfigSettings.coordPostPhotoInfo, then passes the result on. After the first layout pass,
 * setupLayout loads the bitmap into the GPUImage view, creates three filter objects and wires
 * three seek bars. Each slider changes its own filter and rebuilds a filter group from all three.
 * Pressing the original-image text swaps in a plain brightness filter until release. The right
 * toolbar button captures the filtered image into the shared photo info, then either opens
 * CoordImgTagActivity or uploads the picture and posts its URL to a WebView held in that info.
 */
package jp.co.es.laxus.coordinates

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.Window
import android.webkit.WebView
import android.widget.SeekBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import java.net.URLEncoder

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityCoordFilterImgBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  明るさ調整画面
 */
class CoordFilterImgActivity : AppCompatActivity() {

    
    /**
     * Used both as the log tag and as the key passed to mProgress show and dismiss.
     */
    private val TAG = CoordFilterImgActivity::class.java.simpleName
    private lateinit var binding : ActivityCoordFilterImgBinding

    private lateinit var mProgress : ProgressInst

    /**
     * Kept in a field so the callback can remove itself from the view tree observer.
     */
    private var globalLayoutListener : OnGlobalLayoutListener? = null

    /**
     * Created once in setupLayout and reused by every rebuilt filter group, so each slider's
     * current value survives rebuilding the group.
     */
    private lateinit var mBright : GPUImageBrightnessFilter
    private lateinit var mSaturation : GPUImageSaturationFilter
    private lateinit var mContrast : GPUImageContrastFilter

    // 結果コールバック
    private val startIntentCoordImgTag = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { res ->
        if (res.resultCode == RESULT_OK) {
            // Only RESULT_OK from the tag screen closes this screen; any other result leaves it
            // open for further editing.
            finishOk()
        }
    }

    //=============================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KarteUtils.view("coordinate/photo_edit", "コーデ登録-編集")

        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityCoordFilterImgBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mProgress = ProgressInst(this)

        // ViewTreeObserver を登録
        globalLayoutListener = OnGlobalLayoutListener {
            // Runs after the first layout pass only; removing the listener stops later layouts
            // from recreating the filters and resetting the sliders.
            setupLayout()
            binding.topContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        binding.topContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        
    }

    override fun onDestroy() {
        // Also closes the progress dialog if an upload started in uploadProfile is still showing
        // it.
        mProgress.dismiss(TAG)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    //=============================================================================================

    private fun setupLayout() {
        val bmp = ConfigSettings.coordPostPhotoInfo?.trimmedBitmap
        binding.gpuimage.setImage(bmp)
        mBright = GPUImageBrightnessFilter()
        // A contrast of 1.0 matches the slider midpoint, where progress 100 / 100 gives 1.0.
        mContrast = GPUImageContrastFilter(1.0f)
        mSaturation = GPUImageSaturationFilter()
        updateFilters()

        //---------------------------------------------------------------------------------------------
        // タイトル
        binding.customToolbar.toolbarTitle.text = getString(R.string.title_coord_change_brightness)
        // 右ボタン
        binding.customToolbar.layoutButtonRightToolbar.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                goCoordImgTag()
            }
        }
        // 右ボタンテキスト
        binding.customToolbar.toolbarSkip.text = getString(R.string.title_coord_select_image)
        // 閉じるボタン
        binding.customToolbar.layoutButtonLeftArrow.setOnClickListener {
            finish()          // 写真選択画面に戻る
        }

        //--------------------------------------------------------------
        binding.textOriginal.setOnTouchListener { v, event ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    DbgLog.d(TAG, "ACTION_DOWN")
                    // While pressed, the sliders are locked and a default brightness filter
                    // replaces the group, so the user sees the image without the adjustments.
                    enableSeekBars(false)
                    resetFilters()
                }
                // On release or cancel, the group is rebuilt from the same three filter objects, so the
                // slider values are restored.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    DbgLog.d(TAG, "ACTION_UP")
                    enableSeekBars(true)
                    updateFilters()
                }
            }

            // Consuming the event is what lets ACTION_UP and ACTION_CANCEL reach this listener and
            // restore the filters.
            true
        }

        // 明度調整
        binding.seekbarBrightness.max = 200
        // The progress is set before the listener is attached, so this initial value does not
        // trigger onProgressChanged.
        binding.seekbarBrightness.progress = 100
        binding.seekbarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                DbgLog.v("onProgressChanged()", "$progress, $fromUser")
                // Maps 0..200 to -1.0..1.0. For example, 100 gives 0 (no change) and 150 gives
                // 0.5.
                val v1 = ((progress - 100) / 100.0f)
                mBright.setBrightness(v1)
                updateFilters()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                DbgLog.e("onStartTrackingTouch()", seekBar.progress.toString())
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                DbgLog.v("onStopTrackingTouch()", seekBar.progress.toString())
            }
        })
        // コントラスト
        binding.seekbarContrast.max = 200
        binding.seekbarContrast.progress = 100
        binding.seekbarContrast.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                DbgLog.v("onProgressChanged()", "$progress, $fromUser")
                // Maps 0..200 to 0.0..2.0. For example, 100 gives the neutral 1.0 and 50 gives
                // 0.5.
                val v1 = (progress / 100.0f)
                mContrast.setContrast(v1)
                updateFilters()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                DbgLog.e("onStartTrackingTouch()", seekBar.progress.toString())
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                DbgLog.v("onStopTrackingTouch()", seekBar.progress.toString())
            }
        })
        // 彩度
        binding.seekbarSaturation.max = 200
        binding.seekbarSaturation.progress = 100
        binding.seekbarSaturation.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                DbgLog.v("onProgressChanged()", "$progress, $fromUser")
                // Same 0.0..2.0 mapping as contrast: 100 leaves saturation unchanged and 0 gives
                // 0.0.
                val v1 = (progress / 100.0f)
                mSaturation.setSaturation(v1)
                updateFilters()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                DbgLog.e("onStartTrackingTouch()", seekBar.progress.toString())
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                DbgLog.v("onStopTrackingTouch()", seekBar.progress.toString())
            }
        })

    }

    //=============================================================================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    //=============================================================================================

    /**
     *  画像タグを開く
     */
    private fun goCoordImgTag() {

        // Read before the capture; it selects which path runs below.
        val uploadType = ConfigSettings.coordPostPhotoInfo?.uploadType

        try {
            // Captures the image as currently filtered. If the capture throws, filteredBitmap is
            // set to null so it does not keep an earlier capture.
            val currentBitmap = binding.gpuimage.capture()
            ConfigSettings.coordPostPhotoInfo?.filteredBitmap = currentBitmap
        } catch (e: Exception) {
            ConfigSettings.coordPostPhotoInfo?.filteredBitmap = null
        }

        // Any other value, including null, only stores the capture and stays on this screen.
        when (uploadType) {
            1 -> {
                //  画像タグ設定
                val intent = Intent(this, CoordImgTagActivity::class.java)
                startIntentCoordImgTag.launch(intent)
            }
            2 -> {
                //  プロフィール登録
                uploadProfile()
            }
        }
    }

    //=============================================================================================

    /**
     *  編集完了
     */
    private fun finishOk() {
        // 登録完了
        setResult(Activity.RESULT_OK, Intent())
        // Closes this screen after reporting success to its caller.
        finish()
    }

    //=============================================================================================
    /**
     *  キャンセルして閉じる
     */
    private fun finishCanceled() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    //=============================================================================================
    /**
     *  フィルターを有効／無効する
     */
    private fun enableSeekBars(mode : Boolean) {
        // Applied to all three sliders together, so they are either all usable or all locked.
        binding.seekbarBrightness.isEnabled = mode
        binding.seekbarContrast.isEnabled = mode
        binding.seekbarSaturation.isEnabled = mode
    }

    /**
     *  フィルターをリセットする
     */
    private fun resetFilters() {
        // リセット(オリジナル)
        val filter = GPUImageBrightnessFilter()
        try {
            // Any exception while setting the filter is ignored, leaving the previous filter in
            // place.
            binding.gpuimage.filter = filter
        } catch (e: Exception) {
        }
    }

    /**
     *  フィルター更新
     */
    private fun updateFilters() {
        try {
            // A fresh group is built on every change from the same three filter instances, applied
            // in the order brightness, contrast, saturation.
            val filter = GPUImageFilterGroup()
            filter.addFilter(mBright)
            filter.addFilter(mContrast)
            filter.addFilter(mSaturation)
            binding.gpuimage.filter = filter
        } catch (e: Exception) {
        }
    }


    //=============================================================================================
    //=============================================================================================

    /**
     *  プロフィールアップロード
     */
    private fun uploadProfile() {
        // Taken before the upload starts; the image URL posted on success is built from it.
        val fileName = ConfigSettings.coordPostPhotoInfo?.fileParam
        mProgress.show(TAG)

        // The scope has its own Job and is not bound to the activity's lifecycle, which is why the
        // results below are checked with isActivityValid before touching the UI.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val res = CoordUploadTask(this@CoordFilterImgActivity).uploadPicture()

            if (res) {
                // 成功
                val successParam : String? = ConfigSettings.coordPostPhotoInfo?.successParam
                val webView : WebView? = ConfigSettings.coordPostPhotoInfo?.webView
                // POST
                var postParam = ""
                val memberId = MemberInfoUtil.getMemberInfo().memberId
                // 画像URL
                val imageUrl = AppConfig.getAwsPostImageUrl(fileName)
                try {
                    postParam = "image_url=" + URLEncoder.encode(imageUrl, "UTF-8") +
                            "&member_id=" + URLEncoder.encode(memberId, "UTF-8")
                } catch (e: Exception) {
                }
                DbgLog.e(TAG, "post $postParam")
                // If the activity is no longer valid, nothing is posted and the dialog is left for
                // onDestroy to dismiss.
                if (ActivityStateUtil.isActivityValid(this@CoordFilterImgActivity)) {
                    // Posts the form-encoded image URL and member id to the success URL in the
                    // stored WebView. If the WebView is null, the post is skipped but the screen
                    // still finishes with RESULT_OK.
                    webView?.postUrl(successParam!!, postParam.toByteArray())
                    mProgress.dismiss(TAG)
                    finishOk()
                }
            } else {
                // On a failed upload the caller receives RESULT_CANCELED instead of RESULT_OK.
                if (ActivityStateUtil.isActivityValid(this@CoordFilterImgActivity)) {
                    mProgress.dismiss(TAG)
                    finishCanceled()
                }
            }
        }
    }


}
