/*
 * Shows a swipeable stack of outfit cards fetched from the coordinates repository and records a
 * like or dislike for each one. setupContent runs once, after the first layout. It loads the
 * cards, drops those whose myFavoriteCnt is "1", stores the rest in CoordTinderSettings and builds
 * the stack through createCardModel. Each dismissal removes the head of that shared list and
 * queues an answer. A Timer posts to the main-thread handler every 200 ms, and each tick sends one
 * queued answer. When the shared list empties the end layout appears, and the back key or the quit
 * and terminate buttons clear the list and finish with a result.
 */
package jp.co.es.laxus.mypage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.andtinder.model.CardModel
import com.andtinder.view.CardContainer
import com.andtinder.view.SimpleTextCardStackAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.models.entity.CoordCardList
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch

class CoordTinderActivity : AppCompatActivity(), View.OnClickListener  {

    private val TAG = CoordTinderActivity::class.java.simpleName

    // レポジトリのインスタンスを取得
    private val repository by lazy {
        // Resolved lazily on first use, which happens inside setupContent's coroutine or an answer
        // send, after the activity already has its application.
        CoordRepositoryModule.getCoordRepository(application)
    }

    private lateinit var mProgress: ProgressInst

    /**
     * Queue of answers waiting to be posted. The dismiss callbacks fill it and sendAnswerData
     * drains one item per timer tick. It stays null until setupContent, so the safe call in
     * setAnswer2AnswerData drops any answer given before then.
     */
    private var mAnswerList: MutableList<TinderAnswerData>? = null
    private var mCardContainer: CardContainer? = null
    private var adapter: SimpleTextCardStackAdapter? = null
    private var layout_blank: RelativeLayout? = null
    private var layout_start: FrameLayout? = null
    private var layout_swipe: LinearLayout? = null
    private var layout_end: FrameLayout? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mActivityRef: WeakReference<Activity>? = null
    /**
     * Created with the activity. A java.util.Timer task can be scheduled only once, so
     * createCardModel, which schedules effectTimer, must run at most once per instance.
     */
    private var timer: Timer? = Timer()
    private var effectTimer: EffectTimer? = EffectTimer()

    /**
     * Runs on the Timer's own thread, so it only posts MESSAGE_CHOSE and leaves the answer queue
     * and the network call to the main-looper handler.
     */
    private inner class EffectTimer : TimerTask() {
        override fun run() {
            val message = Message()
            message.what = MESSAGE_CHOSE
            handler.sendMessage(message)
        }
    }

    //------------------------------------------
    // カードモデルを作成してカードスタックにセット
    //------------------------------------------
    private fun createCardModel() {
        // A fresh adapter is filled from a copy of the shared list, so reversing the copy leaves
        // CoordTinderSettings in its loaded order.
        adapter = SimpleTextCardStackAdapter(this)
        val list: MutableList<CoordCardList> = ArrayList(CoordTinderSettings.getTinderFavoriteCardList())
        // Cards are added in reverse. For a shared list [A, B, C] the adapter receives C, then B,
        // then A, and only A, the head of the shared list, is built in the last-index branch
        // below.
        Collections.reverse(list)
        for (i in list.indices) {
            val info = list[i]
            val imgUrl = info?.coordinatesText
            val title = info?.photoId
            val imgSizeMFlg = info?.coordinatesImgUrl

            if (i == list.size - 1) {
                //--- 最後のカードのみリスナをセット ---
                val card = CardModel(title, imgUrl, "", imgSizeMFlg, false)
                card.setOnClickListener {
                    // 何もしない
                }
                card.setOnCardDismissedListener(object : CardModel.OnCardDismissedListener {
                    override fun onLike() {
                        // 取り出してYESを送信。
                        val info = CoordTinderSettings.getTinderFavoriteCardList()[0]
                        CoordTinderSettings.getTinderFavoriteCardList().removeAt(0)
                        setAnswer2AnswerData(FAVORITE_YES, info)

                        check_terminate()
                    }

                    override fun onDislike() {
                        // 取り出してNOを送信。
                        val info: CoordCardList = CoordTinderSettings.getTinderFavoriteCardList()[0]
                        CoordTinderSettings.getTinderFavoriteCardList().removeAt(0)
                        setAnswer2AnswerData(FAVORITE_NO, info)

                        check_terminate()
                    }
                })
                // This branch runs on the final iteration, so the adapter is attached only after
                // every other card was added. The 200 ms timer then starts with no delay and the
                // blank overlay is hidden once cards are ready.
                adapter!!.add(card)
                mCardContainer!!.setAdapter(adapter)
                timer!!.schedule(effectTimer, 0, 200)
                layout_blank!!.visibility = View.GONE
            } else {
                val card = CardModel(title, imgUrl, "", imgSizeMFlg, false)
                adapter!!.add(card)
            }
        }
    }

    //---------------------------------------------
    // コーデTinderトップ画面が動く処理のためのコールバック定義
    //---------------------------------------------
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so all three message kinds touch views and mAnswerList from the
        // UI thread, whichever thread sent them.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // API異常レスポンス
                MESSAGE_ERROR -> if (ActivityStateUtil.isActivityValid(mActivityRef)) {
                    val activity = mActivityRef?.get()!!
                    MaterialAlertDialogBuilder(activity)
                            .setTitle(this@CoordTinderActivity.getString(R.string.dialogmsg_error))
                            .setMessage(msg.obj as String?)
                            .setPositiveButton(this@CoordTinderActivity.getString(R.string.dialogmsg_ok)) { _, _ ->
                                this@CoordTinderActivity.finish()
                            }
                            .show()
                }

                // 溜まった回答を送信
                MESSAGE_CHOSE -> {
                    // mCardContainer is null before setupContent and after onDestroy, so ticks
                    // outside that window send nothing.
                    if (mCardContainer != null) {
                        sendAnswerData()
                    }
                }

                // ボタンスワイプorYES/NO
                MESSAGE_BUTTON_CHOISE_YESNO -> {
                    // The YES and NO image buttons do not record answers themselves. They flick
                    // the top card, and that card's dismiss callback then records the answer just
                    // as for a manual swipe.
                    val answer = msg.obj as String
                    if (mCardContainer != null) {
                        if (answer == "YES") {
                            mCardContainer!!.doFlickToRight()
                        } else {
                            mCardContainer!!.doFlickToLeft()
                        }
                    }
                }
            }
        }
    }

    //-------------------------------------
    // バックキー制御
    //-------------------------------------
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the back key's ACTION_DOWN is consumed, and it leaves the same way as the quit
        // button, with RESULT_CANCELED.
        return if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            endProcessComplete(false)
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_start -> {
                //------------------
                // チュートリアルメッセージ→スワイプ画面へ
                //------------------
                layout_start!!.visibility = View.GONE
                layout_swipe!!.visibility = View.VISIBLE
            }
            R.id.btn_quit -> {
                //--------------
                // 途中終了
                //--------------
                endProcessComplete(false)
            }
            // The only path that finishes with RESULT_OK.
            R.id.btn_terminate -> {
                //--------------
                // 全カード終了
                //--------------
                endProcessComplete(true)
            }
        }
    }

    //--------------------------------------------
    // Tinderにセットするコーデアンケートデータをセーブする処理
    //--------------------------------------------
    private fun setAnswer2AnswerData(answer: String, info: CoordCardList) {
        val answerData = TinderAnswerData(answer, info)
        mAnswerList?.add(answerData)
    }

    //--------------------------------------------
    // 取得したライクデータを送信する処理
    //--------------------------------------------
    private fun sendAnswerData() {
        // Sends at most one answer per call, oldest first. With a 200 ms period, five quick swipes
        // take five ticks, roughly one second, to drain.
        if (mAnswerList == null || mAnswerList!!.isEmpty()) return
        val answer = mAnswerList!![0]
        mAnswerList!!.removeAt(0)
        if (answer.answer == FAVORITE_YES) {
            sendAnswerDataLike(answer.info)
        } else if (answer.answer == FAVORITE_NO) {
            sendAnswerDataDisLike(answer.info)
        }
    }

    private fun sendAnswerDataDisLike(info: CoordCardList) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed.
            // The result is only logged and a failure is not retried.
            val result = repository.postCoordinatesLikeOrDisLike(false, info.photoId)
            result.fold(
                onSuccess = {
                    DbgLog.d(TAG, "success !!")
                },
                onFailure = {
                    DbgLog.d(TAG, "failure ${it.message} !!")
                }
            )
        }
    }

    private fun sendAnswerDataLike(info: CoordCardList) {
        lifecycleScope.launch {
            // Same as the dislike path but posts true for the card's photoId.
            val result = repository.postCoordinatesLikeOrDisLike(true, info.photoId)
            result.fold(
                onSuccess = {
                    DbgLog.d(TAG, "success !!")
                },
                onFailure = {
                    DbgLog.d(TAG, "failure ${it.message} !!")
                }
            )
        }
    }

    //--------------------------------------------
    // カードが無くなったら終了画面を表示する
    //--------------------------------------------
    private fun check_terminate() {
        // Called after each dismissal has already removed its card, so the end layout appears
        // right after the final card leaves. The timer keeps running and can still drain queued
        // answers.
        if (CoordTinderSettings.getTinderFavoriteCardList().size < 1) {
            KarteUtils.view( "swipe_coordinates_card_finish", "swipe_coordinates_card_finish")
            layout_swipe!!.visibility = View.GONE
            layout_end!!.visibility = View.VISIBLE
        }
    }

    //--------------------------------------------
    // バックキー or 完了ボタン押下時の処理
    //--------------------------------------------
    private fun endProcessComplete(searchOtherBags: Boolean) {
        // Marking the first run done makes the next launch skip the tutorial in setupContent.
        // Clearing the shared list keeps cards from this session out of later reads.
        CoordTinderSettings.setFirstRunDone()
        CoordTinderSettings.clearTinderFavoriteCardList()
        // searchOtherBags true maps to RESULT_OK and false to RESULT_CANCELED; the Intent carries
        // no extras.
        setResult(if (searchOtherBags) RESULT_OK else RESULT_CANCELED, Intent())
        finish()
    }

    //--------------------------------------------
    // 画面に展開時の処理
    //--------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears cards left in the shared settings from an earlier session before new ones load.
        CoordTinderSettings.clearTinderFavoriteCardList()
        KarteUtils.view( "swipe_coordinates_card", "swipe_coordinates_card")

        // Window features must be requested before setContentView, otherwise Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_coord_tinder)

        // インジケータ表示
        mProgress = ProgressInst(this)
        mProgress.show(TAG)

        val topContainer = findViewById<View>(R.id.top_container)
        // Setup is deferred until top_container has been laid out. Global layout events repeat,
        // but the listener removes itself through the field, so setupContent runs only once.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            setupContent(topContainer)
            topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener)
        }
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun setupContent(baseView: View) {
        layout_blank = findViewById<View>(R.id.layout_blank) as RelativeLayout
        layout_blank!!.visibility = View.GONE
        layout_start = findViewById<View>(R.id.layout_coord_tinder_start) as FrameLayout
        layout_start!!.visibility = View.GONE
        layout_swipe = findViewById<View>(R.id.layout_coord_tinder_swipe) as LinearLayout
        layout_swipe!!.visibility = View.GONE
        layout_end = findViewById<View>(R.id.layout_coord_tinder_end) as FrameLayout
        layout_end!!.visibility = View.GONE

        // The first run shows the tutorial layout, whose text_start button switches to the swipe
        // layout; later runs go straight to swiping. The blank layout stays visible in both cases
        // until cards are attached.
        if (!CoordTinderSettings.ismFirstRunDone()) {
            KarteUtils.view( "swipe_coordinates_card_tutorial", "swipe_coordinates_card_tutorial")
            layout_blank!!.visibility = View.VISIBLE
            layout_start!!.visibility = View.VISIBLE
        } else {
            layout_blank!!.visibility = View.VISIBLE
            layout_swipe!!.visibility = View.VISIBLE
        }

        mCardContainer = findViewById<View>(R.id.cardview) as CardContainer
        mActivityRef = WeakReference(this@CoordTinderActivity)

        findViewById<View>(R.id.text_start).setOnClickListener(this@CoordTinderActivity)
        findViewById<View>(R.id.btn_quit).setOnClickListener(this@CoordTinderActivity)
        findViewById<View>(R.id.btn_terminate).setOnClickListener(this@CoordTinderActivity)
        findViewById<View>(R.id.imageYES).setOnClickListener { // swipe to right
            val message = Message()
            message.what = MESSAGE_BUTTON_CHOISE_YESNO
            message.obj = "YES"
            handler.sendMessage(message)
        }
        findViewById<View>(R.id.imageNO).setOnClickListener { // swipe to left
            val message = Message()
            message.what = MESSAGE_BUTTON_CHOISE_YESNO
            message.obj = "NO"
            handler.sendMessage(message)
        }

        // Created before the fetch starts so that answers from the first swipe can be queued.
        mAnswerList = ArrayList()

        lifecycleScope.launch {
            val result = repository.getCoordinatesCardList()
            result.fold(
                onSuccess = { response ->
                    val cardList = response.cardList

                    val newCardList = ArrayList<CoordCardList>()
                    for (info in cardList) {
                        // Cards whose myFavoriteCnt equals "1" are left out; any other value, "0"
                        // included, keeps the card.
                        if (info.myFavoriteCnt != FAVORITE_YES) {
                            newCardList.add(info)
                        }
                    }
                    CoordTinderSettings.setTinderFavoriteCardList(newCardList)

                    val count = CoordTinderSettings.getTinderFavoriteCardList().size
                    DbgLog.e(TAG, "アンケート件数= $count")
                    if (count < 1) {
                        // When no cards remain after filtering, the end layout is shown and
                        // createCardModel is skipped, so the timer never starts.
                        terminateNoCard()
                    } else {
                        createCardModel()
                    }
                    mProgress.dismiss(TAG)
                },
                onFailure = {
                    var message = Message()
                    message.what = MESSAGE_ERROR
                    message.obj = it.message
                    handler.sendMessage(message)
                    mProgress.dismiss(TAG)
                }
            )
        }
    }

    //-------------------------------
    // その場で終了
    //-------------------------------
    private fun terminateNoCard() {
        // Hides every other layout, blank overlay included, so only the end screen is visible.
        layout_blank!!.visibility = View.GONE
        layout_start!!.visibility = View.GONE
        layout_swipe!!.visibility = View.GONE
        layout_end!!.visibility = View.VISIBLE
    }

    //-----------------------
    // デストロイ
    //-----------------------
    override fun onDestroy() {
        // Answers still queued are discarded here and not sent. Cancelling the timer stops further
        // ticks, and the views and adapter are released before teardown.
        mAnswerList?.clear()
        mAnswerList = null
        effectTimer?.cancel()
        effectTimer = null
        timer?.cancel()
        timer = null
        mCardContainer = null
        mActivityRef = null
        adapter = null
        mProgress.dismiss(TAG)
        super.onDestroy()
    }

    /**
     * Pairs an answer code, FAVORITE_YES or FAVORITE_NO, with its card until sendAnswerData posts
     * it.
     */
    private inner class TinderAnswerData(var answer: String, var info: CoordCardList)

    companion object {
        /**
         * Used both as the answer code for a like and as the myFavoriteCnt value that hides a card
         * from the stack.
         */
        private const val FAVORITE_YES = "1" // 非表示対象
        private const val FAVORITE_NO = "0"

        // Messageパラメータ
        private const val MESSAGE_CHOSE = 6 // 回答送信タイマー
        private const val MESSAGE_ERROR = 1 // API異常レスポンス
        private const val MESSAGE_BUTTON_CHOISE_YESNO = 7 // ボタンスワイプorYES/NO
    }
}
