/*
 * Runs a two-stage questionnaire: first a stack of swipeable yes/no question cards, then two
 * dropdown pickers, with the collected answers sent to the coordinate repository. onCreate reads
 * the question list from the launching intent through getQuestionList. That method either stops
 * early (not logged in, missing data, already answered) or builds the card adapter in
 * createCardModel and then the pickers in setupLayout. Card dismiss callbacks and spinner
 * selections write into answerList through setAnswer2AnswerData, keyed by question id, while
 * cardCounter tracks progress until checkTerminate reveals the picker stage. A timer task posts
 * messages every 200 ms to a main-looper handler, which fades the YES/NO overlays as the top card
 * is dragged; the same handler shows errors and finishes with a result intent.
 */
package jp.co.es.laxus.mypage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.andtinder.model.CardModel
import com.andtinder.view.CardStackAdapter
import com.andtinder.view.SimpleCardStackAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.QuestionListResponse
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.databinding.ActivityQuestionListBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.QuestionAnswerData
import jp.co.es.laxus.models.entity.QuestionCardInfo
import jp.co.es.laxus.models.entity.QuestionPickerInfo
import jp.co.es.laxus.models.entity.QuestionPickerSelectionInfo
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PixelUtils
import jp.co.es.laxus.utils.load
import kotlinx.coroutines.launch

class QuestionListActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        private val TAG: String? = QuestionListActivity::class.java.simpleName

        const val EXTRA_APP_LINK = "extra_app_link"

        /**
         * Message codes dispatched by the handler: MESSAGE_CHOSE comes from EffectTimer, the
         * button code from the YES/NO images, and the error and already-answered codes from
         * getQuestionList and the submit callback.
         */
        private const val MESSAGE_ERROR = 0x00000001
        private const val MESSAGE_ALREADY_ANSWERED = 0x00000005
        private const val MESSAGE_CHOSE = 0x00000006
        private const val MESSAGE_BUTTON_CHOOSE_YES_OR_NO = 0x00000007

        // answer of Question List button
        private const val ANSWER_YES = "2"
        private const val ANSWER_NO = "1"
    }

    private lateinit var binding: ActivityQuestionListBinding
    /**
     * Server-supplied display options; setupLayout reads the title, sub_title, picker_title,
     * picker_sub_title and picker_start_label keys.
     */
    private var options: Map<String, Any?> = emptyMap()
    private var questionCardList = mutableListOf<QuestionCardInfo>()
    /**
     * setupLayout reads entries 0 and 1 for the two spinners, so the response must carry at least
     * two pickers.
     */
    private var questionPickerInfoList = mutableListOf<QuestionPickerInfo>()
    /**
     * Holds one entry per card followed by one per picker, each created without an answer and
     * filled in later by setAnswer2AnswerData; the submit button sends this whole list.
     */
    private var answerList = mutableListOf<QuestionAnswerData>()
    private var cardCounter = 0
    /**
     * Runs EffectTimer; onDestroy cancels and nulls both, and checkTerminate also cancels the task
     * once the last card is swiped.
     */
    private var timer: Timer? = Timer()
    private var effectTimer: EffectTimer? = EffectTimer()
    /**
     * Screen width in pixels, the divisor that scales drag distance into overlay alpha; onCreate
     * sets it before any timer runs.
     */
    private var displayWidth = 0
    private val progress by lazy { ProgressInst(this) }

    /**
     * Handed to ActivityStateUtil before the error dialog is built, so no dialog is created for an
     * activity it reports as invalid.
     */
    private var mActivityRef: WeakReference<Activity>? = null

    /**
     * @brief	画面内メッセージ受信ハンドラ
     */
    private val handler: Handler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            /**
             * @brief	Message受信
             */
            override fun handleMessage(msg: Message) {
                // Runs on the main looper, so messages posted from the Timer thread end up
                // touching views on the UI thread.
                when (msg.what) {
                    MESSAGE_CHOSE -> {
                        val cw = binding.cardview
                        val vecX = cw.vectorX
                        // Alpha grows with drag distance: alpha = |vectorX| / displayWidth * 3 +
                        // 0.2, capped at 1. With a 1080-pixel width, a drag of 216 gives 0.2 * 3 +
                        // 0.2 = 0.8, and any drag of 288 or more reaches 1.0.
                        if (vecX < 0) {
                            var num = Math.abs(vecX.toDouble())
                            num = num / displayWidth * 3 + 0.2
                            val alfa = num.toFloat()
                            // The opposite overlay is zeroed so only the side being dragged toward
                            // is visible.
                            binding.imageResultYES.alpha = 0f
                            if (alfa >= 1) {
                                binding.imageResultNO.alpha = 1.0f
                            } else {
                                binding.imageResultNO.alpha = alfa
                            }
                        } else if (vecX > 0) {
                            var num = vecX.toDouble()
                            num = num / displayWidth * 3 + 0.2
                            val alfa = num.toFloat()
                            binding.imageResultNO.alpha = 0f
                            if (alfa >= 1) {
                                binding.imageResultYES.alpha = 1.0f
                            } else {
                                binding.imageResultYES.alpha = alfa
                            }
                        } else {
                            // A card resting at vectorX 0 hides both overlays.
                            binding.imageResultYES.alpha = 0f
                            binding.imageResultNO.alpha = 0f
                        }
                    }
                    // Shows msg.obj as the error text; pressing OK finishes the activity without
                    // setting a result.
                    MESSAGE_ERROR -> {
                        // Activityが有効か確認
                        if (!ActivityStateUtil.isActivityValid(
                                mActivityRef
                            )
                        ) {
                            return
                        }

                        MaterialAlertDialogBuilder(mActivityRef!!.get()!!)
                            .setTitle(resources.getString(R.string.dialogmsg_error))
                            .setMessage(msg.obj as String)
                            .setPositiveButton(resources.getString(R.string.dialogmsg_ok))
                            { _, _ -> finish() }
                            .show()
                    }
                    // Reached when the questionnaire is skipped; passes the response's next page
                    // back as EXTRA_APP_LINK with RESULT_OK, without the cards ever being shown.
                    MESSAGE_ALREADY_ANSWERED -> {
                        val output = Intent()
                        output.putExtra(EXTRA_APP_LINK, msg.obj as PanelInfo)
                        setResult(RESULT_OK, output)
                        finish()
                    }
                    // No answer is written here; for cards, only the dismiss callbacks in
                    // createCardModel call setAnswer2AnswerData.
                    MESSAGE_BUTTON_CHOOSE_YES_OR_NO -> {
                        val answer = msg.obj as String
                        if (answer == "YES") {
                            binding.cardview.doFlickToRight()
                        } else {
                            binding.cardview.doFlickToLeft()
                        }
                    }
                }
            }
        }

    /**
     * @brief	Spinners
     */
    private val spinnerListener: OnItemSelectedListener = object : OnItemSelectedListener {
        // Maps the spinner to its picker, then the selected position to the same index in that
        // picker's selection list. The indexes match because setupLayout builds each adapter from
        // those labels in order; any other AdapterView is ignored.
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            val questionId: String
            val answer: String?
            if (parent.equals(binding.spinnerQ1)) {
                val pickerInfo = questionPickerInfoList.get(0)
                questionId = pickerInfo.questionId
                answer = pickerInfo.questionSelectionList.get(position).value
            } else if (parent.equals(binding.spinnerQ2)) {
                val pickerInfo = questionPickerInfoList.get(1)
                questionId = pickerInfo.questionId
                answer = pickerInfo.questionSelectionList.get(position).value
            } else {
                return
            }
            setAnswer2AnswerData(answer, questionId)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Runs after each dismissal has already advanced cardCounter. With 3 cards the counter goes
     * 1→2→3→4, and only at 4 does it switch to the picker layout, make both spinners clickable and
     * stop the overlay animation; before that it refreshes the "n / size" counter.
     */
    private fun checkTerminate() {
        if (cardCounter > questionCardList.size) {
            binding.layout2nd.visibility = View.GONE
            binding.layout3rd.visibility = View.VISIBLE
            binding.spinnerQ1.isClickable = true
            binding.spinnerQ2.isClickable = true
            // Nulling the task turns the later cancel in onDestroy into a no-op.
            effectTimer?.cancel()
            effectTimer = null
            KarteUtils.view("swipe_inquery_person_data", "お勧め診断個人情報")
        } else {
            KarteUtils.view("swipe_inquery_%02d", "お勧め診断カード")
            updateCounterDisplay()
        }
    }

    /**
     * Card entries keep the card's attributes; the answer stays unset until setAnswer2AnswerData.
     */
    private fun createAnswerData(card: QuestionCardInfo): QuestionAnswerData {
        val attributes = card.attributes
        val questionId = card.questionId
        val questionListId = card.questionListId
        val data = QuestionAnswerData(questionListId, questionId, attributes = attributes)
        return data
    }

    /**
     * Picker entries carry an empty attribute map.
     */
    private fun createAnswerDataP(card: QuestionPickerInfo): QuestionAnswerData {
        val emptyAttributes = emptyMap<String, String>()
        val questionId = card.questionId
        val questionListId = card.questionListId
        val data = QuestionAnswerData(questionListId, questionId, attributes = emptyAttributes)
        return data
    }

    /**
     * Each card gets its answer entry before its model is added, so setAnswer2AnswerData can find
     * the entry by question id when the card is dismissed.
     */
    private fun createCardModel() {
        var cardModel: CardModel
        val adapter: CardStackAdapter = SimpleCardStackAdapter(this)

        val dismissListener = object : CardModel.OnCardDismissedListener {
            override fun onLike() {
                // With a response of [A, B, C] reversed to [C, B, A], the first swipe (counter 1)
                // reads index 3 - 1 = 2, card A; the next two read indexes 1 and 0.
                setAnswer2AnswerData(ANSWER_YES, questionCardList.get(questionCardList.size - cardCounter).questionId)
                ++cardCounter
                checkTerminate()
            }

            override fun onDislike() {
                setAnswer2AnswerData(ANSWER_NO, questionCardList.get(questionCardList.size - cardCounter).questionId)
                ++cardCounter
                checkTerminate()
            }
        }

        val size = questionCardList.size
        for (i in 0 until size) {
            val card = questionCardList.get(i)
            answerList.add(createAnswerData(card))

            // Only the model added last gets the click listener. Every model shares the dismiss
            // listener, through whose callbacks the answers and counter advance.
            if (i == questionCardList.size - 1) {
                cardModel = CardModel(
                    card.questionId,
                    "",
                    "",
                    card.imgUrl
                )
                cardModel.setOnClickListener(object : CardModel.OnClickListener {
                    override fun OnClickListener() {}
                })
                cardModel.setOnCardDismissedListener(dismissListener)
                adapter.add(cardModel)
            } else {
                adapter.add(
                    CardModel(
                        card.questionId,
                        "",
                        "",
                        card.imgUrl
                    ).apply { setOnCardDismissedListener(dismissListener) }
                )
            }
        }
        // setupLayout runs only after the adapter is set, and it appends the picker entries after
        // all card entries.
        binding.cardview.setAdapter(adapter)
        setupLayout()
    }

    /**
     * Called once from onCreate, after answerList has been replaced and displayWidth read.
     */
    private fun getQuestionList() {
        // A member who is not logged in sees nothing: the activity finishes at once.
        if (!MemberInfoUtil.isMemberLogined()) {
            finish()
            return
        }
        // serializable  (データ)オブジェクトを直列化, ストリームとして送信.ストレージに保存.
        val info: QuestionListResponse  = intent.getSerializableExtra("question_list") as? QuestionListResponse ?: run {
            val msg = Message()
            msg.what = MESSAGE_ERROR
            msg.obj = resources.getString(R.string.error_common)
            handler.sendMessage(msg)
            return
        }
        // 中止もしくは、すでにアンケート回答済みです
        if (info.skip || (info.options["skip"] as? Boolean == true)) {
            val msg = Message()
            msg.what = MESSAGE_ALREADY_ANSWERED
            msg.obj = info.nextPage
            // The result is delivered 200 ms later through the handler, not here.
            handler.sendMessageDelayed(msg, 200)
            return
        }

        options = info.options
        questionCardList = info.questionCardList.toMutableList()
        questionPickerInfoList = info.questionPickerList.toMutableList()
        // The card list is reversed before the models are built, so the card added last (the top
        // of the stack) is the first of the response; the swiped card is the one at
        // size - cardCounter in this reversed order.
        questionCardList.reverse()

        // The button images come from the first entry of the reversed list, which is the last card
        // of the response; with no cards the default images stay.
        val static = questionCardList.firstOrNull()
        if (static != null) {
            binding.imageNO.load(static.noButtonImgUrl)
            binding.imageResultNO.load(static.noButtonImgUrl)
            binding.imageYES.load(static.yesButtonImgUrl)
            binding.imageResultYES.load(static.yesButtonImgUrl)
        }
        createCardModel()
    }

    /**
     * Updates the first entry whose questionId equals the given id and turns a null answer into an
     * empty string. An id with no entry changes nothing, and later entries with the same id are
     * never updated.
     */
    private fun setAnswer2AnswerData(answer: String?, questionId: String?) {
        for (data in answerList) {
            if (data.questionId.equals(questionId)) {
                data.answer = answer?:""
                break
            }
        }
    }

    /**
     * @brief	画面レイアウト設定
     */
    private fun setupLayout() {
        updateCounterDisplay()

        // Missing keys or non-string values leave the text empty.
        binding.textQuestionTitle.text = (options["title"] as? String?) ?: ""
        binding.cardTitle.text = (options["sub_title"] as? String?) ?: ""
        binding.textFinalTitle.text = (options["picker_title"] as? String?) ?: ""
        binding.textFinalSubtitle.text = (options["picker_sub_title"] as? String?) ?: ""
        binding.textStartList.text = (options["picker_start_label"] as? String?) ?: ""

        run {
            // QuestionPicker
            val info = questionPickerInfoList.get(0)
            binding.textQ1.text = info.question
            val spinnerList = ArrayList<String>()
            val selectionList: List<QuestionPickerSelectionInfo> = info.questionSelectionList
            for (selection in selectionList) {
                spinnerList.add(selection.label)
            }
            val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinnerQ1.setAdapter(adapter)
            binding.spinnerQ1.setOnItemSelectedListener(spinnerListener)
            // Spinners start unclickable; checkTerminate enables them once the last card is gone.
            binding.spinnerQ1.setClickable(false)

            // Answer
            val answer = createAnswerDataP(info)
            // The picker's answer entry is added without an answer; spinnerListener fills it in on
            // selection.
            answerList.add(answer)
        }

        run {
            // QuestionPicker
            val info = questionPickerInfoList.get(1)
            binding.textQ2.text = info.question
            val spinnerList = ArrayList<String>()
            val iter = info.questionSelectionList.iterator()
            while (iter.hasNext()) {
                val selection = iter.next()
                spinnerList.add(selection.label)
            }
            val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.spinnerQ2.setAdapter(adapter)
            binding.spinnerQ2.setOnItemSelectedListener(spinnerListener)
            binding.spinnerQ2.setClickable(false)

            // Answer
            val answer = createAnswerDataP(info)
            answerList.add(answer)
        }

        // Dismisses the progress shown in onCreate once the cards and pickers are ready.
        progress.dismiss(TAG)
    }

    private fun updateCounterDisplay() {
        // Shows the 1-based counter, e.g. "1 / 5" before the first swipe of five cards.
        binding.textCount.text = cardCounter.toString() + " / " + questionCardList.size
    }

    /**
     * @brief	クリック処理
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_start -> {
                binding.imageStart.visibility = View.GONE
                binding.textStart.visibility = View.GONE
                binding.layout2nd.visibility = View.VISIBLE
                KarteUtils.view("swipe_inquery_%02d", "お勧め診断カード")
                // Starts EffectTimer with no delay and a 200 ms period; each run posts
                // MESSAGE_CHOSE, so the overlays follow the drag about five times a second.
                timer?.schedule(effectTimer, 0, 200)
            }
            R.id.btn_quit -> {
                finish()
            }
            R.id.text_start_list -> {
                // Sends answerList in its current order: card entries, then the two pickers. On
                // success the server's nextPage is returned as EXTRA_APP_LINK with RESULT_OK; on
                // failure the error message, or the common text when there is none, goes to the
                // error dialog.
                lifecycleScope.launch {
                    // update
                    CoordRepositoryModule.getCoordRepository(application)
                        .updateQuestionList(answerList)
                        .onSuccess { response ->
                            val output = Intent()
                            output.putExtra(EXTRA_APP_LINK, response.nextPage)
                            setResult(RESULT_OK, output)
                            finish()
                        }
                        .onFailure {error ->
                            val msg = Message()
                            msg.what = MESSAGE_ERROR
                            msg.obj = error.message ?: resources.getString(R.string.error_common)
                            handler.sendMessage(msg)
                        }
                }
            }
        }
    }

    /**
     * @brief	Activity生成時処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must come before setContentView, because Android rejects it once content
        // has been added.
        this.window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityQuestionListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays visible until setupLayout finishes, or until onDestroy on the early-return paths.
        progress.show(TAG)
        KarteUtils.view("pc/swipe_inquiry/tutorial", "お勧め診断チュートリアル")

        // The counter is 1-based so the display reads "1 / n" for the first card. Hence the
        // dismiss callbacks index the list with size - cardCounter, and checkTerminate ends when
        // the counter exceeds the size.
        cardCounter = 1
        // for Dialog
        mActivityRef = WeakReference<Activity>(this)

        binding.textStart.setOnClickListener(this)
        binding.btnQuit.setOnClickListener(this)
        // Button taps go through the handler to flick the top card, so they reach the same dismiss
        // callbacks as a swipe.
        binding.imageYES.setOnClickListener {
            val msg: Message = Message()
            msg.what = MESSAGE_BUTTON_CHOOSE_YES_OR_NO
            msg.obj = "YES"
            handler.sendMessage(msg)

        }
        binding.imageNO.setOnClickListener {
            val msg: Message = Message()
            msg.what = MESSAGE_BUTTON_CHOOSE_YES_OR_NO
            msg.obj = "NO"
            handler.sendMessage(msg)
        }
        binding.textStartList.setOnClickListener(this)
        // Replaced before getQuestionList, so the card and picker entries go into a fresh list.
        answerList = ArrayList<QuestionAnswerData>()
        // Must be set before EffectTimer starts, because the handler divides by it.
        displayWidth = PixelUtils.getScreenSize(this).width
        getQuestionList()
    }

    /**
     * @brief	Activity終了処理
     */
    override fun onDestroy() {
        // Cancelling the timer stops it from posting further MESSAGE_CHOSE messages once the
        // activity is being torn down.
        answerList.clear()
        effectTimer?.cancel()
        effectTimer = null
        timer?.cancel()
        timer = null
        progress.dismiss(TAG)
        super.onDestroy()
    }

    /**
     * @brief アニメーションタイマー
     */
    private inner class EffectTimer : TimerTask() {
        /**
         * Runs on the Timer's background thread, so it only posts a message and leaves all view
         * work to the handler.
         */
        override fun run() {
            val msg: Message = Message()
            msg.what = MESSAGE_CHOSE
            handler.sendMessage(msg)
        }
    }
}
