/*
 * Runs a swipe-card survey: it gets a product list, shows the products that are not yet favorites
 * as a card stack, records each like or dislike, and returns an end mode to the caller through
 * setResult. Control goes from onCreate to a one-time layout listener, then to setupContent, which
 * fetches cards or reuses the companion list, and on to createCardModel. Card dismiss listeners
 * pop the head card and queue an answer. A 200 ms TimerTask posts to the main-thread handler,
 * which sends one queued answer per tick to the repository. The companion keeps the request time,
 * sort order and remaining cards across activity instances, so a pending start resumes where an
 * earlier instance left off.
 */
package jp.co.es.laxus.mypage

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.andtinder.model.CardModel
import com.andtinder.view.CardContainer
import com.andtinder.view.SimpleNewTextCardStackAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityFavoriteListBinding
import jp.co.es.laxus.favorites.FavoriteRepository
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.NotificationUtils
import jp.wasabeef.blurry.Blurry
import kotlinx.coroutines.launch

/**
 * The activity itself is the click listener for the start, skip, quit and terminate buttons, and
 * onClick tells them apart by view id.
 */
class FavoriteListActivity :
    AppCompatActivity(),
    View.OnClickListener {

    /**
     * Companion fields live for the whole process rather than one activity. Pending mode depends
     * on this, because it reads the card list and sort order left by an earlier instance instead
     * of fetching again.
     */
    companion object {

        // 起動モード 通常
        const val TINDER_FAVORITE_START_NORMAL = 11

        // 起動モード 途中終了
        const val TINDER_FAVORITE_START_PENDING = 12

        // 終了モード 完了
        const val TINDER_FAVORITE_END_COMPLETE = 21

        // 終了モード ジャンプ
        const val TINDER_FAVORITE_END_JUMP = 22

        // TinderFavoriteのリクエスト時刻 直近終了時を保持するためcompanionにしてある。
        // Set時に開発用ログを出力
        var tinderFavoriteRequestTime: String = ""
            set(value) {
                field = value
                DbgLog.d(TAG, "set TinderFavoriteRequestTime = $value")
            }

        // TinderFavorite のSortOder
        private var mTinderFavoriteSortOrder: Int = 0

        // TinderFavoriteListItem
        private var mTinderFavoriteCardList: MutableList<ProductInfo> = mutableListOf()

        // TAG
        private val TAG = FavoriteListActivity::class.java.simpleName

        // ****************** message id **************

        // エラーメッセージ
        private const val MESSAGE_ERROR = 1

        // カード選択メッセージ
        private const val MESSAGE_CHOSE = 6

        // カード選択ボタン
        private const val MESSAGE_BUTTON_CHOISE_YESNO = 7

        // 答えなし
        private const val FAVORITE_NO = "0"

        // 答えあり
        private const val FAVORITE_YES = "1"

        // TinderFavorite のSortOderoID取得
        private fun incTinderFavoriteSortOrder(): Int {
            // Pre-increments, so after a reset to 0 the first answer sent gets 1, the second gets
            // 2, and so on.
            ++mTinderFavoriteSortOrder
            return mTinderFavoriteSortOrder
        }

        // TinderFavorite をクリア
        fun clearTinderFavoriteStatus() {
            // Resets all three pieces of shared state. Only endProcessComplete calls this;
            // endProcessJump does not, so after a jump the unanswered cards stay in place for a
            // later pending start.
            tinderFavoriteRequestTime = ""
            mTinderFavoriteSortOrder = 0
            mTinderFavoriteCardList.clear()
        }
    }

    private lateinit var binding: ActivityFavoriteListBinding

    /**
     * Stays -1 until onCreate sets it to one of the two start constants.
     */
    var mStartMode = -1

    // 待ちフラグ
    var mWaitFlg: Boolean = false

    // キャラクタリスト
    private var mCardContainer: CardContainer? = null

    // Adapter
    private var adapter: SimpleNewTextCardStackAdapter? = null

    // Like & Dislikeの回答リスト
    private var mAnswerList: MutableList<FavoriteAnswerData>? = null

    // Timer
    private var timer: Timer? = Timer()

    // エフヘクトのTimer
    private var effectTimer: EffectTimer? = EffectTimer()

    // プログレス
    private var mProgress: ProgressInst? = null

    // リソース
    private var layout_blank: RelativeLayout? = null
    private var layout_start: FrameLayout? = null
    private var layout_swipe: FrameLayout? = null
    private var layout_match: FrameLayout? = null
    private var layout_end: FrameLayout? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mActivityRef: WeakReference<Activity>? = null
    private val repository: FavoriteRepository by lazy {
        FavoriteRepositoryModule.getFavoriteRepository(application)
    }

    /**
     * Bound to the main looper, so messages from the Timer thread, the buttons and the fetch
     * coroutine all reach view code on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // エラー メッセージ
            if (msg.what == MESSAGE_ERROR) {
                // mActivityRef is set in setupContent before the fetch starts, so an error from
                // that fetch always finds a reference to check. Pressing OK finishes the activity
                // without setting a result.
                if (ActivityStateUtil.isActivityValid(mActivityRef)) {
                    val activity = mActivityRef!!.get()
                    val builder = MaterialAlertDialogBuilder(activity!!).setTitle(getString(R.string.dialogmsg_error))
                        .setMessage(msg.obj as String?)
                        .setPositiveButton(getString(R.string.dialogmsg_ok)) { _, _ -> finish() }
                    builder.show()
                }
            } else if (msg.what == MESSAGE_BUTTON_CHOISE_YESNO) {
                val mesg = msg.obj as String
                if (mCardContainer != null) {
                    // Any text other than "YES" flicks left; only "YES" and "NO" are ever sent. A
                    // flick fires the card's dismiss listener, and that listener records the
                    // answer.
                    if (mesg == "YES") {
                        mCardContainer!!.doFlickToRight()
                    } else {
                        mCardContainer!!.doFlickToLeft()
                    }
                }
            } else if (msg.what == MESSAGE_CHOSE) {
                if (mCardContainer != null) {
                    // onDestroy nulls mCardContainer, so a tick message that was already queued
                    // before the timer was cancelled does nothing.
                    sendAnswerData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWaitFlg = false
        // 開始モード
        val attr = intent.getIntExtra("start_mode", -1)
        // A missing or unknown extra falls back to normal mode. For example, no extra gives -1,
        // which becomes 11.
        if (attr != TINDER_FAVORITE_START_NORMAL && attr != TINDER_FAVORITE_START_PENDING) {
            mStartMode = TINDER_FAVORITE_START_NORMAL
        } else {
            mStartMode = attr
        }
        DbgLog.d(TAG, "create start_mode=$mStartMode")

        // This must run before setContentView, because Android rejects requestFeature once content
        // has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityFavoriteListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ユーザーをブロックするプログレス
        mProgress = ProgressInst(this)
        // The progress is dismissed by terminateNoCard or createCardModel. When the fetch fails,
        // the error dialog appears on top of it, and OK finishes the activity.
        mProgress!!.show(TAG)

        // topContainerのレイアウト完了後に画面を作成する
        val topContainer = binding.topContainer
        // Global layout fires on every layout pass. The listener removes itself after the first
        // call, so setupContent runs exactly once, after topContainer has sizes.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            setupContent()
            topContainer.viewTreeObserver.removeOnGlobalLayoutListener(
                globalLayoutListener,
            )
        }
        topContainer.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener,
        )

        // Registered here and unregistered in onDestroy, so broadcasts are handled only during the
        // activity's life.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mInfoButtonReceiver,
            IntentFilter("LB_NontificationInfoButton"),
        )
    }

    private fun setupContent() {
        // カルテ表示ログ
        KarteUtils.view("show/swipe_product_card", "おすすめ")

        // All five layers are hidden first; then the block below shows only the ones for the
        // current start mode.
        layout_blank = binding.layoutBlank
        layout_blank?.setVisibility(View.GONE)
        layout_start = binding.incStart.topContainer
        layout_start?.setVisibility(View.GONE)
        layout_swipe = binding.incSwipe.topContainer
        layout_swipe?.setVisibility(View.GONE)
        layout_match = binding.incMatch.topContainer
        layout_match?.setVisibility(View.GONE)
        layout_end = binding.incEnd.topContainer
        layout_end?.setVisibility(View.GONE)

        // スタートモードの表示分け
        if (mStartMode == TINDER_FAVORITE_START_NORMAL) {
            // カルテ表示ログ
            KarteUtils.view("swipe_product_card_tutorial", "おすすめ")
            layout_blank?.setVisibility(View.GONE)
            layout_start?.setVisibility(View.VISIBLE)
        } else {
            // 途中再開時はブランクレイヤーとスワイプ画面を表示
            layout_blank?.setVisibility(View.VISIBLE)
            layout_swipe?.setVisibility(View.VISIBLE)
        }

        // Blurs the swipe layer's drawn content into the backgrounds of the start and match
        // layers.
        Blurry.with(this)
            .radius(10)
            .sampling(8)
            .capture(layout_swipe)
            .into(binding.incStart.imageBlurryStart)

        Blurry.with(this)
            .radius(10)
            .sampling(8)
            .capture(layout_swipe)
            .into(binding.incMatch.imageBlurryMatch)

        // ***********************************************************
        // 各ビューの登録
        // ***********************************************************
        mCardContainer = binding.incSwipe.cardview
        mActivityRef = WeakReference(this@FavoriteListActivity)

        // Button
        binding.incStart.textStart.setOnClickListener(this)
        binding.incStart.textSkip.setOnClickListener(this)
        binding.incSwipe.btnQuit.setOnClickListener(this)
        binding.incEnd.btnTerminate.setOnClickListener(this)

        // The YES and NO buttons do not record an answer themselves. They go through the handler
        // to flick the top card, and the dismiss listener records the answer.
        binding.incSwipe.imageYES.setOnClickListener {
            val message = Message()
            message.what = MESSAGE_BUTTON_CHOISE_YESNO
            message.obj = "YES"
            handler.sendMessage(message)
        }
        binding.incSwipe.imageNO.setOnClickListener {
            val message = Message()
            message.what = MESSAGE_BUTTON_CHOISE_YESNO
            message.obj = "NO"
            handler.sendMessage(message)
        }

        // ***********************************************************
        // アニメイベント、送信メッセージ用の情報登録
        // ***********************************************************
        // キャラクタの送信情報
        mAnswerList = mutableListOf()

        // カードを作成
        if (mStartMode == TINDER_FAVORITE_START_NORMAL) {
            // Normal mode resets the numbering and request time before fetching, so this session's
            // answers start at sort order 1.
            mTinderFavoriteSortOrder = 0
            tinderFavoriteRequestTime = ""
            lifecycleScope.launch {
                repository.getProductListSwipeProductCard()
                    .onSuccess { response ->
                        // お気に入りなしをアダプター送信対象とする
                        val list = mutableListOf<ProductInfo>()
                        // The request time is stored and sent with every like or dislike post.
                        tinderFavoriteRequestTime = response.requestTime
                        for (info in response.productList) {
                            // Only products whose myFavorite is "0" become cards. For example, 5
                            // products with 2 already favorited give 3 cards.
                            if (info.myFavorite == FAVORITE_NO) {
                                list.add(info)
                            }
                        }
                        // Replaces the shared list, which later pending starts and the info-button
                        // receiver both read.
                        mTinderFavoriteCardList = list
                        val total = mTinderFavoriteCardList.size
                        DbgLog.d(TAG, "アンケート件数= $total")

                        // 対象カードなしの場合
                        if (total < 1) {
                            terminateNoCard()
                        } else {
                            createCardModel()
                        }
                    }.onFailure { error ->
                        val message = Message()
                        message.what = MESSAGE_ERROR
                        message.obj = error.message
                        handler.sendMessage(message)
                    }
            }
        } else {
            // Pending mode does not fetch. It reuses the remaining cards, and sort order continues
            // from the last number sent.
            DbgLog.d(TAG, " sortOrder = $mTinderFavoriteSortOrder")
            val total = mTinderFavoriteCardList.size
            DbgLog.d(TAG, "アンケート件数= $total")

            // 対象カードなしの場合
            if (total < 1) {
                terminateNoCard()
            } else {
                createCardModel()
            }
        }
    }

    // 対象カードなしの場合
    private fun terminateNoCard() {
        // Shows only the end layer; its terminate button leads to endProcessComplete.
        layout_blank!!.setVisibility(View.GONE)
        layout_start!!.setVisibility(View.GONE)
        layout_swipe!!.setVisibility(View.GONE)
        layout_match!!.setVisibility(View.GONE)
        layout_end!!.setVisibility(View.VISIBLE)
        mProgress!!.dismiss(TAG)
    }

    /**
     * Because the stack is built reversed, the head of the list is the card on top. The broadcast
     * therefore jumps to the product the user is looking at, and does nothing when no cards
     * remain.
     */
    private val mInfoButtonReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 通知の情報ボタン押下時は先頭カードの商品へジャンプ
            if (!mTinderFavoriteCardList.isEmpty()) {
                val info = mTinderFavoriteCardList[0]
                endProcessJump(info)
            }
        }
    }

    /**
     * Runs after every dismissal. Once the last card is answered, the end layer replaces the swipe
     * layer, while answers still in the queue keep being posted on timer ticks.
     */
    private fun check_terminate() {
        // お気に入りカードの最終カード時処理
        if (mTinderFavoriteCardList.size < 1) {
            // カルテ表示ログ
            KarteUtils.view("swipe_product_card_finish", "おすすめ")

            layout_swipe!!.setVisibility(View.GONE)
            layout_end!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds the stack from a reversed copy, so the last card added (the top of the stack) is
     * mTinderFavoriteCardList[0]. The dismiss listeners below rely on this when they pop the head
     * of that list. Every card gets the listeners. Adapter binding, dismissing the
     * progress, starting the timer and hiding the blank layer all run once, after every other card
     * has been added.
     */
    private fun createCardModel() {
        adapter = SimpleNewTextCardStackAdapter(this)
        val cardList = ArrayList(mTinderFavoriteCardList)
        Collections.reverse(cardList)
        // Worked example: for the list [a, b, c] the cards are added as c, b, a, and adding a at i
        // = 2 triggers the one-time setup.
        for (i in cardList.indices) {
            val info = cardList[i]
            val brandName = info.brandName
            val productName = info.productName
            val productId = info.productId

            // 画像URL
            var mainImg = info.mainImg

            val card = CardModel(productId, brandName, productName, mainImg).apply {
                    setOnClickListener(
                        object : CardModel.OnClickListener {
                            override fun OnClickListener() {
                            }
                        },
                    )

                    // 答えによる処理
                    setOnCardDismissedListener(
                        object : CardModel.OnCardDismissedListener {
                            // The empty check keeps a dismissal from failing if the list was
                            // already emptied. check_terminate still runs either way.
                            override fun onDislike() {
                                if (!mTinderFavoriteCardList.isEmpty()) {
                                    val info_dis = mTinderFavoriteCardList[0]
                                    mTinderFavoriteCardList.removeAt(0)
                                    setAnswer2AnswerData(FAVORITE_NO, info_dis)
                                }
                                // 最後カードなら終了処理へ
                                check_terminate()
                            }

                            // Same as onDislike, but it queues "1", which sendAnswerData posts as
                            // a like.
                            override fun onLike() {
                                if (!mTinderFavoriteCardList.isEmpty()) {
                                    val info_like = mTinderFavoriteCardList[0]
                                    mTinderFavoriteCardList.removeAt(0)
                                    setAnswer2AnswerData(FAVORITE_YES, info_like)
                                }
                                // 最後カードなら終了処理へ
                                check_terminate()
                            }
                        },
                    )
                }

            // 各カードを設定
            adapter!!.add(card)
            if (i == cardList.size - 1) {
                mCardContainer?.setAdapter(adapter)

                // プログレス終了
                mProgress!!.dismiss(TAG)

                // TImerを起動
                timer?.schedule(effectTimer, 0, 200)

                // ブランクレイヤーを非表示
                layout_blank!!.setVisibility(View.GONE)
            }
        }
    }

    // アダプタの答えに登録
    private fun setAnswer2AnswerData(answer: String, info: ProductInfo) {
        // Appends to the end of the queue, so answers are posted in swipe order.
        val answerData = FavoriteAnswerData(answer, info)
        mAnswerList!!.add(answerData)
    }

    /**
     * Each call sends at most one answer, taken from the head of the queue. The sort order
     * increments only for "0" or "1" answers, so numbers follow sending order. For example,
     * swiping 5 cards quickly takes about five 200 ms ticks to post them all.
     */
    private fun sendAnswerData() {
        if (mAnswerList!!.size < 1) {
            return
        }

        // リストをシフト
        val data = mAnswerList!![0]
        mAnswerList!!.removeAt(0)

        // 返信処理
        DbgLog.d(TAG, "send producctId=" + data.info.productId + " brandName=" + data.info.brandName + " productName=" + data.info.productName)
        if (data.answer == FAVORITE_YES) {
            // 購入希望を送信
            val sortOder = incTinderFavoriteSortOrder()
            sendAnswerDataLike(data.info, sortOder)
        } else if (data.answer == FAVORITE_NO) {
            // 購入NO
            val sortOder = incTinderFavoriteSortOrder()
            sendAnswerDataDisLike(data.info, sortOder)
        }
    }

    /**
     * A successful like may open the match layer. A failure is only logged, and the answer is not
     * queued again.
     */
    private fun sendAnswerDataLike(productInfo: ProductInfo, order: Int) {
        lifecycleScope.launch {
            val info = productInfo
            val sortOrder = order
            repository.postProductLikeOrDisLike(true, info.productId, sortOrder, tinderFavoriteRequestTime)
                .onSuccess {
                    // カルテ送信
                    KarteUtils.favoriteAdded(info.productId, "swipe_product_card")

                    // A missing or non-Boolean "rentable" value counts as false, and then no match
                    // layer appears.
                    val isRentable: Boolean = it["rentable"] as? Boolean ?: false
                    if (isRentable) {
                        // 一目惚れカルを表示
                        layout_match?.visibility = View.VISIBLE

                        // カルに画像を表示
                        val view: ImageView = binding.incMatch.imgMatchBag
                        // 画像URL
                        var mainImg: String? = info.mainImg
                        // With an empty or null URL nothing is loaded, so the ImageView keeps
                        // whatever it showed before.
                        if (!mainImg.isNullOrEmpty()) {
                            Glide.with(this@FavoriteListActivity)
                                .load(mainImg)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(view)
                        }

                        // 予約
                        binding.incMatch.btnMatchReserve.setOnClickListener { endProcessJump(info) }

                        // 次に進む
                        binding.incMatch.btnMatchContinue.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    layout_match?.visibility = View.INVISIBLE
                                }
                            },
                        )
                    }

                    // プログレス終了
                    mProgress!!.dismiss(TAG)
                }.onFailure {
                    DbgLog.e(TAG, "failure ${it.message} !!")
                }
        }
    }

    /**
     * Posts the dislike with the same request time and numbering as a like. Only failures are
     * acted on, and those are just logged.
     */
    private fun sendAnswerDataDisLike(productInfo: ProductInfo, order: Int) {
        lifecycleScope.launch {
            val info = productInfo
            val sortOrder = order
            repository.postProductLikeOrDisLike(false, info.productId, sortOrder, tinderFavoriteRequestTime)
                .onFailure {
                    DbgLog.e(TAG, "failure ${it.message} !!")
                }
        }
    }
    /**
     * Clears the shared state, so a later pending start finds no cards and goes straight to the
     * end layer.
     */
    private fun endProcessComplete() {
        // UIP連携用通知
        NotificationUtils.cellFavoriteChanged(this)

        // TinderFavoriteQueue のクリア
        clearTinderFavoriteStatus()
        val intent = Intent()
        intent.putExtra("end_mode", TINDER_FAVORITE_END_COMPLETE)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Unlike endProcessComplete, this leaves the companion state intact, so the remaining cards
     * can be resumed with a pending start.
     */
    private fun endProcessJump(info: ProductInfo) {
        // UIP連携用通知
        NotificationUtils.cellFavoriteChanged(this)
        val intent = Intent()
        intent.putExtra("end_mode", TINDER_FAVORITE_END_JUMP)
        intent.putExtra("product_id", info.productId)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Return-Keyの対応
        val keyCode = event.keyCode
        val action = event.action
        // Only ACTION_DOWN triggers completion, and returning true consumes the event. The
        // matching ACTION_UP goes to super.
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // 途中終わり終了へ
            endProcessComplete()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // クリック処理
    override fun onClick(v: View) {
        // Quit, skip and terminate all finish through endProcessComplete; start only swaps the
        // start layer for the swipe layer.
        when (v.id) {
            R.id.btn_quit, R.id.text_skip -> {
                endProcessComplete()
            }

            R.id.btn_terminate -> {
                endProcessComplete()
            }

            R.id.text_start -> {
                layout_start!!.setVisibility(View.GONE)
                layout_swipe!!.setVisibility(View.VISIBLE)
            }

            else -> {
            }
        }
    }

    // エフヘクトのタイマー
    private inner class EffectTimer : TimerTask() {
        /**
         * Runs on the Timer's background thread, so it only posts MESSAGE_CHOSE and leaves the UI
         * work to the handler.
         */
        override fun run() {
            val message = Message()
            message.what = MESSAGE_CHOSE
            handler.sendMessage(message)
        }
    }

    /**
     * Answers still in the queue are dropped without being posted. Timer cancellation stops
     * further ticks, and the null views make any ticks already queued do nothing.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mInfoButtonReceiver)

        // 回答リストを破棄
        if (null != mAnswerList) {
            mAnswerList!!.clear()
            mAnswerList = null
        }

        // エフヘクトのタイマーを破棄
        if (null != effectTimer) {
            effectTimer!!.cancel()
            effectTimer = null
        }

        // タイマーを破棄
        if (null != timer) {
            timer!!.cancel()
            timer = null
        }

        // 参照の破棄
        mCardContainer = null
        mActivityRef = null
        adapter = null
        super.onDestroy()
    }

    /**
     * Pairs an answer code, "0" or "1", with the product it belongs to until sendAnswerData posts
     * it.
     */
    data class FavoriteAnswerData(
        val answer: String,
        val info: ProductInfo,
    )
}
