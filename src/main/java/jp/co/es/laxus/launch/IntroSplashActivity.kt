/*
 * Shows an intro splash described by an IntroSplashInfo from the launching Intent, with a
 * background layer (index 0) and a center layer (index 1), each of which can be empty, a still
 * image or a video. onCreate reads the info and hides every view, then waits for the first global
 * layout so view sizes are known before setupContents loads the media and showContents reveals it
 * and starts the countdown. A Timer fires every 100 ms and posts to the UI thread, which
 * decrements mCount and ends the screen once time runs out or a video has finished. Each normal
 * exit goes through endProcess and returns RESULT_OK with an "intro_link_url" extra: a tap on the
 * content passes the link URL, while skip or timeout passes an empty string. A missing info object
 * or a media error returns RESULT_CANCELED instead.
 */
package jp.co.es.laxus.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.util.Timer
import java.util.TimerTask

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityIntroSplashBinding
import jp.co.es.laxus.models.entity.IntroInfo
import jp.co.es.laxus.models.entity.IntroSplashInfo
import jp.co.es.laxus.utils.DbgLog

/**
 * スプラッシュイントロ表示画面
 */
class IntroSplashActivity : AppCompatActivity() {

    companion object {
        private val TAG: String = IntroSplashActivity::class.java.simpleName
        /**
         * Builds an IntroInfo from two type codes: 2 picks a video address, 1 picks an image
         * address, and any other code gives an empty string; all the other constructor arguments
         * are fixed.
         */
        fun getTestContents(backg: Int, center: Int): IntroInfo {

            val bgUrl = when (backg) {
                2 -> "https://app8.example/img/splashintro/tes.mp4"
                1 -> "https://corp.example/images/outline/ceo_photo.png"
                else -> ""
            }

            val centerUrl = when (center) {
                2 -> "https://app8.example/img/splashintro/ethical_190830_4.mp4"
                1 -> "https://app8.example/img/splashintro/center_ceo.png"
                else -> ""
            }

            return IntroInfo(backg, bgUrl, center, centerUrl, "", 0, "000000", "ffffff")
        }
    }

    // 表示領域(View)
    private lateinit var mImageView: Array<ImageView> // 0:背景用 1:画像コンテンツ用
    private lateinit var mVideoView: Array<VideoView> // 0:背景用 1:動画コンテンツ用
    private lateinit var binding: ActivityIntroSplashBinding

    /**
     * Set at the end of setupContents; onResume restarts videos only once this is true, so the
     * first onResume, which runs before layout, does nothing.
     */
    private var mSetupContentDone = false
    /**
     * Seconds since the epoch, reset on every onResume, so each visit_duration counts from the
     * latest resume and not from the first open.
     */
    private var mStartTime = 0

    lateinit var mInfo: IntroSplashInfo // イントロコンテンツ情報
    /**
     * Starts at mDuration * 10, so a 5 second duration gives 50 ticks of 100 ms.
     */
    var mCount = 0 // 0.1秒単位のカウンタ
    /**
     * Set by endProcess, and by a finished video when mDuration > 0; the timer tick reads it to
     * end the screen early.
     */
    var mPlayDone = false // 再生が終了したかどうか

    /**
     * Stays null when mDuration <= 0, and both dispSkipTime and the tick check it before acting.
     */
    var mIntroTimer: Timer? = null

    // スキップまでの残り時間表示
    fun dispSkipTime(count: Int) {
        if (mIntroTimer != null) { // タイマーが動いている最中のみ
            DbgLog.d(TAG, "timer=$count")
            binding.introSkipTime.text = getString(R.string.btn_skip_time, count)
        }
    }

    // エラー終了
    private fun endError() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    // 正常終了
    private fun endNormal(introLinkUrl: String) {
        val intent = Intent()
        // The caller reads the link from this key; an empty string means no link was chosen.
        intent.putExtra("intro_link_url", introLinkUrl)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // イントロ表示終了処理
    fun endProcess(introLinkUrl: String = "") {
        // Both layers are stopped before finishing; stopVideo does nothing for a layer that is not
        // playing.
        stopVideo(0)
        stopVideo(1)
        mPlayDone = true

        // 正常終了
        endNormal(introLinkUrl)
    }

    // コンテンツ初期化
    private fun initContent() {
        // Array order matches the layer index used by every other method, with 0 for background
        // and 1 for center.
        mImageView = arrayOf(binding.introBackgImageView, binding.introCenterImageView)
        mVideoView = arrayOf(binding.introBackgVideoView, binding.introCenterVideoView)

        // Everything stays hidden until showContents runs after the first layout.
        binding.introFrame.visibility = View.INVISIBLE // 表示なし
        mImageView[0].visibility = View.INVISIBLE
        mVideoView[0].visibility = View.INVISIBLE
        mImageView[1].visibility = View.INVISIBLE
        mVideoView[1].visibility = View.INVISIBLE
        binding.introClickLayout.visibility = View.INVISIBLE
    }

    // 画像拡大縮小
    private fun resizeImageView(resource: Bitmap, layer: Int) {
        val wd = resource.width.toFloat()
        val hg = resource.height.toFloat()
        // Background keeps the view height and scales the width: a view 1000 high with an 800x600
        // bitmap gets width 1000 * 800/600 = 1333. The center keeps the view width instead: width
        // 1080 with an 800x600 bitmap gives height 810. Both rely on the view sizes measured
        // before the global layout callback.
        if (layer == 0) { // 背景：高さ優先設定に合わせる
            val vhg = mImageView[layer].height.toFloat()
            mImageView[layer].layoutParams.width = (vhg * (wd / hg)).toInt()
        } else { // それ以外：幅優先設定に合わせる
            val vwd = mImageView[layer].width.toFloat()
            mImageView[layer].layoutParams.height = (vwd * (hg / wd)).toInt()
        }
    }

    // コンテンツセットアップ
    private fun setupContents() {
        // When both layers are empty, nothing is wired and mSetupContentDone stays false;
        // showContents then ends the screen at once.
        if (mInfo.mContentType[0] == 0 && // 背景なし
            mInfo.mContentType[1] == 0
        ) { // 中身なし
            return
        }
        mPlayDone = false

        // クリック時のリスナー設定
        binding.introClickLayout.setOnClickListener {
            // visit_duration is the current time in seconds minus mStartTime, so a resume at 1000
            // and a tap at 1012 sends 12.
            val velem = mapOf(
                "vname" to "intro_content",
                "center_url" to mInfo.mRemoteUrl[1],
                "link_url" to mInfo.mLinkUrl,
                "visit_duration" to ((System.currentTimeMillis() / 1000).toInt() - mStartTime)
            )
            KarteUtils.sendEvent("v_click", velem)
            // クリックによる終了
            endProcess(mInfo.mLinkUrl) // linkUrl付きでイントロ終了処理
        }

        // スキップボタン
        binding.introSkipButton.setOnClickListener {
            val velem = mapOf(
                "vname" to "intro_skip",
                "center_url" to mInfo.mRemoteUrl[1],
                "link_url" to mInfo.mLinkUrl,
                "visit_duration" to ((System.currentTimeMillis() / 1000).toInt() - mStartTime)
            )
            KarteUtils.sendEvent("v_click", velem)
            // ボタンでスキップ
            mIntroTimer?.cancel()
            endProcess("") // linkUrlなしでイントロ終了処理
        }
        binding.introSkipTime.setTextColor(mInfo.mSkipButtonColor)

        // メディアファイル設定
        setupMediaFile(mInfo.mFileUrl[0], mInfo.mRemoteUrl[0], 0)
        setupMediaFile(mInfo.mFileUrl[1], mInfo.mRemoteUrl[1], 1)
        mSetupContentDone = true
    }

    // 画像設定
    private fun setupImageView(uri: Uri, b: Int) {
        // The Glide callback runs later; the view is resized first and then given the bitmap, so
        // the image is laid out at its own aspect ratio.
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .fitCenter()
            .fitCenter()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    resizeImageView(resource, b) // リソースに合わせてImageviewサイズ変更
                    mImageView[b].setImageBitmap(resource)
                }

                // A failed load ends the screen with RESULT_CANCELED; a cleared load only drops the bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    mImageView[b].setImageDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    endError()
                }
            })
    }

    // メディアファイル設定
    // param layer 0:背景 1:中身
    private fun setupMediaFile(fileUrl: String, remoteUrl: String, layer: Int) {
        // Type codes: 0 means nothing, 1 means a still image, and any other value is handled as a
        // video here.
        val mtype = mInfo.mContentType[layer]
        if (mtype == 0) { // なし
            return
        }
        // A local file is preferred over the remote URL; if both are empty, the layer gets no
        // media.
        var url = fileUrl // ローカルのURL
        if (url.isEmpty()) { // ローカルデータがない場合
            if (remoteUrl.isEmpty()) { // リモートのデータもない場合
                return // 何もせず終了
            }
            // リモートのURLを使う
            url = remoteUrl
        }

        // コンテンツ情報セットアップ
        val uri = Uri.parse(url)
        if (mtype == 1) { // 静止画
            setupImageView(uri, layer)
        } else { // 動画
            setupVideo(uri, layer)
        }
    }

    // ビデオ設定
    private fun setupVideo(uri: Uri, layer: Int) {

        // オーディオフォーカスを渡す
        val am = this.getSystemService(AUDIO_SERVICE) as AudioManager
        am.abandonAudioFocus(null)

        // 再生するビデオを指定
        mVideoView[layer].setVideoURI(uri)

        // 再生エラー時
        mVideoView[layer].setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            DbgLog.d(TAG, "MediaPlayer error what=$what extra=$extra")
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            endError()
            true
        }
        // 再生準備完了
        mVideoView[layer].setOnPreparedListener { }

        // 再生終了時の処理
        mVideoView[layer].setOnCompletionListener {
            // ループ再生用
            if (mInfo.mDuration <= 0) {
                // With no duration set, the video loops forever. Only with a duration does
                // completion set mPlayDone, which the next timer tick turns into a normal end.
                mVideoView[layer].seekTo(0)
                mVideoView[layer].start()
            } else {
                mPlayDone = true
            }
        }
    }

    // コンテンツ表示
    private fun showContents() {
        // Both layers empty means the screen ends immediately with RESULT_OK and no link.
        if (mInfo.mContentType[0] == 0 && // 背景なし
            mInfo.mContentType[1] == 0
        ) { // 中身なし
            endProcess("") // linkUrlなしでイントロ終了処理
            return
        }

        KarteUtils.view("intro", "intro")

        val velem = mapOf(
            "center_url" to mInfo.mRemoteUrl[1],
            "link_url" to mInfo.mLinkUrl
        )
        KarteUtils.sendEvent("intro_info", velem)

        // Showing the click layer is what makes a tap on the content return the link URL.
        binding.introClickLayout.visibility = View.VISIBLE
        binding.introClickLayout.contentDescription = mInfo.mImageAlt
        binding.introFrame.setBackgroundColor(mInfo.mBackgroundColor)
        binding.introFrame.visibility = View.VISIBLE

        // Without a duration no timer is created, so the screen only ends through a tap or an
        // error.
        if (mInfo.mDuration <= 0) { // 時間設定がない場合
            binding.introSkipButton.visibility = View.INVISIBLE // ボタンを非表示に
            binding.introSkipTime.visibility = View.INVISIBLE
        }

        // 記事イントロ表示
        showContentsSub(0)
        // Only type 1 or type 2 makes a view visible, so any other type leaves that layer hidden.
        showContentsSub(1)

        // タイマー処理
        timerProcess()
    }

    private fun showContentsSub(mode: Int) {
        if (mInfo.mContentType[mode] == 1) { // 静止画
            mImageView[mode].visibility = View.VISIBLE
        } else if (mInfo.mContentType[mode] == 2) { // 動画
            mVideoView[mode].visibility = View.VISIBLE
            // VideoView defers start until the video is prepared, so calling it right after
            // setVideoURI is allowed.
            mVideoView[mode].start()
        }
    }

    // 動画停止
    private fun stopVideo(mode: Int) {
        if (mVideoView[mode].isPlaying) {

            // ファイルの再生を停止
            mVideoView[mode].stopPlayback()
            mVideoView[mode].resume()
        }
    }

    // タイマー処理
    private fun timerProcess() {
        // UIスレッド用ハンドラ
        val handler = Handler()
        if (mInfo.mDuration <= 0) { // 時間設定がない場合
            return
        }
        // For example, a 3 second duration gives mCount = 30.
        mCount = mInfo.mDuration * 10 // カウンタ初期化(0.1秒単位)
        val activity = this

        // タイマー生成
        mIntroTimer = Timer().also {
            // The first run comes after 100 ms and then every 100 ms; run() executes on the Timer
            // thread, so all work is posted to the main thread.
            it.schedule(object : TimerTask() {
                override fun run() {
                    // 別スレッドからUIスレッドへ
                    handler.post {
                        activity.mCount-- // 0.1秒カウントダウン処理
                        DbgLog.d(TAG, "count=" + activity.mCount)

                        // 残り時間の表示
                        dispSkipTime(1 + activity.mCount / 10) // スキップ時間表示

                        // タイマー終了
                        if (mIntroTimer != null) { // タイマー動作中
                            // With mCount starting at 30, it first goes below 0 on the 31st tick,
                            // about 3.1 s after the timer starts.
                            if (activity.mCount < 0 || mPlayDone) { // 時間切れ or 再生終了
                                mIntroTimer?.cancel() // タイマー停止

                                // 正常終了
                                activity.endProcess("") // linkUrlなしでイントロ終了処理

                                // カルテに終了を飛ばす
                                if (activity.mCount < 0) { // 時間経過による終了
                                    val velem = mapOf(
                                        "vname" to "intro_done",
                                        "center_url" to activity.mInfo.mRemoteUrl[1],
                                        "link_url" to activity.mInfo.mLinkUrl,
                                        "visit_duration" to ((System.currentTimeMillis() / 1000).toInt() - activity.mStartTime)
                                    )
                                    KarteUtils.sendEvent("v_click", velem)
                                }
                            }
                        }
                    }
                }
            }, 100, 100)
        } // タイマーイベント呼び出し(100mS周期)
    }

    //
    // Intent追加パラメータの説明
    // info : イントロ表示情報 (IntroSplashInfo)
    //
    override fun onCreate(savedInstanceState: Bundle?) {

        // レイアウト設定
        super.onCreate(savedInstanceState)
        DbgLog.d(TAG, "onCreate")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro_splash)

        // param by other activity
        val local: IntroSplashInfo? = intent.getSerializableExtra("info") as? IntroSplashInfo
        if (local == null) {
            endError()
            return
        }
        mInfo = local

        // コンテンツ用パラメータ初期化
        initContent()

        //
        // フルサイズの親が作られるのを待ってから初期化実行
        // ※ 初期化サイズから本来サイズに再設定するための対応
        //
        val observer: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    // コンテンツの設定
                    setupContents() // コンテンツセットアップ

                    // コンテンツ表示
                    showContents()

                    //ツリーのどこかで何らかの変更がグローバルシーンで発生したときに
                    //呼び出されるリスナからリスナを削除
                    binding.topContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        // The listener removes itself after its first call, so setup and show run only once.
        binding.topContainer.viewTreeObserver.addOnGlobalLayoutListener(observer)
    }

    override fun onDestroy() {
        if (mIntroTimer != null) {
            mIntroTimer!!.cancel() //念のため
        }
        super.onDestroy()
    }

    //
    // バックグランド遷移後の復帰専用処理
    // ※ バックグランド遷移したときにリソースが解放される場合があるため
    //
    override fun onResume() {
        super.onResume()
        mStartTime = (System.currentTimeMillis() / 1000).toInt() // 開始時間(秒単位)

        // コンテンツ再構築
        if (mSetupContentDone) {
            // Only a layer showing a video is visible as a VideoView, so visibility tells which
            // layers to restart after returning from the background.
            if (mVideoView[0].visibility == View.VISIBLE) {
                mVideoView[0].start()
            }
            if (mVideoView[1].visibility == View.VISIBLE) {
                mVideoView[1].start()
            }
        }
    }
}
