/*
 * Lets the user place a brand tag on a filtered coordinate photo, choose which rented product it
 * names, and then hand off to upload. onCreate waits for the first layout pass. setupLayout then
 * records the screen width and shows the image, and historyList loads the rental history into
 * ConfigSettings.rentalBagProductList. setupLayout2 either closes the screen or calls setupLayout3
 * to place and wire the tag. The chosen product and the tag coordinates go into the shared
 * ConfigSettings.coordPostPhotoInfo and coordPostPhotoRequest rather than into an Intent.
 */
package jp.co.es.laxus.coordinates

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityCoordImgTagBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PixelUtils
import kotlinx.coroutines.launch

class CoordImgTagActivity : AppCompatActivity() {
    /**
     * Used as the key for both showing and dismissing mProgress, so every show and dismiss must
     * pass the same value.
     */
    private val TAG = CoordImgTagActivity::class.java.simpleName

    private val repository: CoordRepository by lazy {
        CoordRepositoryModule.getCoordRepository(application)
    }

    /**
     * Kept in a field so the listener can remove itself by reference after its first call.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * mDx and mDy hold the offset from the raw touch point to the view's position, taken on
     * ACTION_DOWN, so the tag keeps the same grab point while dragged: view.x 540 with rawX 600
     * gives mDx -60, and a finger at 700 then puts x at 640.
     */
    private var mDx = 0f
    private var mDy = 0f
    /**
     * Stays 0 until setupLayout runs, and setupLayout3 depends on it having been set first.
     */
    private var mScreenWidth = 0
    private lateinit var mProgress: ProgressInst

    private lateinit var binding: ActivityCoordImgTagBinding

    /**
     * An OK result whose "rental_positon" extra is missing falls back to -1 and changes nothing,
     * so only a real list position replaces the tagged product.
     */
    private val startIntentBagHistory = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data!!
            val position = intent.getIntExtra("rental_positon", -1)
            if (position >= 0) {
                // レンタル履歴画像タグ設定（シングルタップONLY）
                setupCoordPOstPohtoInfo(position)
                binding.textTag.text = ConfigSettings.coordPostPhotoInfo?.productInfo?.brandName
            }
        }
    }

    /**
     * Only an OK result from upload closes this screen; any other result leaves the user here to
     * keep editing the tag.
     */
    private val startIntentUploadImg = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            finishOk()
        }
    }

    /**
     * Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true only on the
     * release of a tap that did not move past the touch slop, which is how the touch listener
     * tells a tap from a drag.
     */
    private inner class SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    private fun finishCanceled() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    private fun finishOk() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * APIを呼び出して履歴リストを取得する
     */
    private fun historyList() {
        // Shown before the request and dismissed in both branches below.
        mProgress.show(TAG)
        lifecycleScope.launch {
            // On success the shared list is cleared before refilling, so entries from an earlier
            // load are not kept. On failure the list is left as it was, and setupLayout2 still
            // decides from it.
            repository.getProductListRentalHistory().fold(
                onSuccess = { response ->
                    mProgress.dismiss(TAG)
                    val productInfoList = response.productList
                    ConfigSettings.rentalBagProductList.clear()
                    ConfigSettings.rentalBagProductList.addAll(productInfoList)
                    setupLayout2()
                },
                onFailure = {
                    mProgress.dismiss(TAG)
                    DbgLog.d(TAG, "error!")
                    setupLayout2()
                }
            )
        }
    }

    /**
     * If coordPostPhotoInfo is null, productId stays empty and tagProductId is cleared to "".
     */
    private fun setupCoordPOstPohtoInfo(posiiton: Int) {
        val productInfoList = ConfigSettings.rentalBagProductList
        var productId = ""
        ConfigSettings.coordPostPhotoInfo?.let { postPhotoInfo ->
            postPhotoInfo.productInfo = productInfoList?.get(posiiton)
            productId = postPhotoInfo.productInfo?.productId ?: ""
        }
        ConfigSettings.coordPostPhotoRequest.tagProductId = productId
    }

    private fun setupLayout() {
        mScreenWidth = PixelUtils.getScreenSize(this).width

        // 画面幅をコーデ投稿画像情報に記録する
        ConfigSettings.coordPostPhotoRequest.screenWidth = mScreenWidth

        binding.viewImg.setImageBitmap(ConfigSettings.coordPostPhotoInfo?.filteredBitmap)
        historyList()
    }

    /**
     * レイアウト設定
     */
    private fun setupLayout2() {
        // At least one product is required because setupLayout3 preselects index 0. With a null or
        // empty list the screen finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        val productInfoList = ConfigSettings.rentalBagProductList
        if (productInfoList != null && productInfoList.size >= 1) {
            setupLayout3()
        } else {
            finish()
        }
    }

    /**
     * レイアウト設定
     */
    private fun setupLayout3() {
        // Both start at half the screen width, so with 1080 px the tag begins at x 540, y 540.
        val posY = mScreenWidth / 2
        val horizontalPadding = mScreenWidth / 2
        // This is the declared layout height, and it bounds the vertical drag below.
        val viewTagHeight = binding.layoutTag.layoutParams.height
        binding.layoutTag.x = posY.toFloat() //x軸
        binding.layoutTag.y = horizontalPadding.toFloat() //y軸
        binding.layoutTag.visibility = View.VISIBLE

        // レンタル履歴画像タグ設定（シングルタップONLY）
        setupCoordPOstPohtoInfo(0)
        binding.textTag.text = ConfigSettings.coordPostPhotoInfo?.productInfo?.brandName
        val gestureDetector = GestureDetector(this, SingleTapConfirm())
        // The tap check runs first on every event, so a confirmed tap opens the history list and
        // consumes the event before any drag handling.
        binding.layoutTag.setOnTouchListener(View.OnTouchListener { view, event ->
            if (gestureDetector.onTouchEvent(event)) {
                // タップ
                val intent = Intent(this, CoordRentalHistoryListActivity::class.java)
                startIntentBagHistory.launch(intent)
                return@OnTouchListener true
            }
            // ACTION_MASK strips the pointer-index bits so multi-touch actions compare correctly.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    mDx = view.x - event.rawX
                    mDy = view.y - event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val newX = event.rawX + mDx
                    val newY = event.rawY + mDy
                    // The tag stays strictly inside a square as wide as the screen. With a 1080 px
                    // width and a 120 px high tag, y allows 0 to 960 exclusive; x is bounded by the
                    // tag's width. Moves past the edge are dropped rather than clamped.
                    if ((newX > 0
                        && newY > 0
                        && newY < mScreenWidth - viewTagHeight
                        && newX < mScreenWidth - view.width)
                    ) {
                        view.animate()
                            .x(newX)
                            .y(newY)
                            .setDuration(0)
                            .start()
                    } else {
                        return@OnTouchListener false
                    }
                }
                MotionEvent.ACTION_UP -> return@OnTouchListener false
                else -> {
                    return@OnTouchListener false
                }
            }
            // Returning true from ACTION_DOWN is what keeps the later MOVE events coming to this
            // listener.
            true
        })
        binding.customToolbar.toolbarTitle.text = getString(R.string.title_coord_select_bag)
        binding.customToolbar.layoutButtonRightToolbar.visibility = View.VISIBLE
        // toInt truncates, so 540.7 is saved as 540. The values are the tag's position within its
        // parent, in pixels.
        binding.customToolbar.layoutButtonRightToolbar.setOnClickListener {
            // 画像タグ位置をピクセル情報として保存
            ConfigSettings.coordPostPhotoRequest.tagX = binding.layoutTag.x.toInt()
            ConfigSettings.coordPostPhotoRequest.tagY = binding.layoutTag.y.toInt()

            // コーデ投稿画像情報アップロード
            val intent = Intent(this, CoordUploadImageActivity::class.java)
            startIntentUploadImg.launch(intent)
        }
        binding.customToolbar.toolbarSkip.text = getString(R.string.title_coord_select_image)
        // Finishes without setting a result, which the caller sees as canceled.
        binding.customToolbar.layoutButtonLeftArrow.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KarteUtils.view("coordinate/tag_edit", "コーデ登録-タグ編集")

        // アクションバー非表示
        window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityCoordImgTagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mProgress = ProgressInst(this)
        // Hidden until setupLayout3 gives it its starting position.
        binding.layoutTag.visibility = View.INVISIBLE

        // レイアウト変更後に描画処理
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            setupLayout()
            val viewTreeObserver = binding.topContainer.viewTreeObserver
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        val viewTreeObserver = binding.topContainer.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        // Covers a history request still running when the activity is destroyed.
        mProgress.dismiss(TAG)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
