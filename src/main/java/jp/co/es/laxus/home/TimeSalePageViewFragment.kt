/*
 * Shows one time-sale product list in a child container. After the first layout pass of the top
 * container, it wires the back arrow, builds a PageInfo from the TimeSaleInfo passed in the
 * arguments, puts a GoodsCatalogListFragment in place and reports a page view to Karte. While the
 * view exists, three local broadcasts drive it: a sale-end broadcast opens a dialog that drops all
 * pages, a push-setting broadcast opens the push notification dialog, and a web-hide broadcast
 * sends the page view again while resumed. Receivers are registered in onViewCreated and removed
 * in onDestroyView under the same topics-type check. When notifications are off, a countdown task
 * is started at most once per day.
 */
package jp.co.es.laxus.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.annotations.VisibleForTesting
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.app.NotificationManagerCompat
import java.sql.Timestamp
import java.text.SimpleDateFormat
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.FragmentGoodsPageBinding
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils

/**
 * The Hilt base class injects mainPagerViewModelFactory, which the viewModel delegate reads on
 * first access.
 */
@AndroidEntryPoint
class TimeSalePageViewFragment : Hilt_TimeSalePageViewFragment() {
    val TAG = this::class.java.simpleName
    private lateinit var binding: FragmentGoodsPageBinding
    private var mPageInfo: PageInfo? = null
    private var mListFragment: Fragment? = null
    private var mCurrentPageInfo: PageInfo? = null
    /**
     * Read once from the arguments in onCreate. It is null when the key is missing or holds
     * another type; then the title is blank, the product list is empty and every topics-type check
     * counts it as not topics.
     */
    private var timeSaleInfo: TimeSaleInfo? = null
    private var mManager: FragmentManager? = null
    private var mLastDate: String? = null
    /**
     * Set only when the push dialog is shown; onResume consumes it so the notification state is
     * reported once per display.
     */
    private var isPushSettingDisplayed: Boolean = false

    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory
    /**
     * The timeSalePopUpEnd flag lives in this ViewModel, so it survives configuration changes and
     * the end dialog is not shown again after a rotation.
     */
    private val viewModel: MainPagerViewModel by viewModels {
        MainPagerViewModel.provideFactory(mainPagerViewModelFactory, 0)
    }
    /**
     * WebHide が送られてきたら
     */
    private val mWebHideReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DbgLog.d(TAG, "mWebHideReceiver")
            // Ignored while paused, so only a visible page sends its Karte view.
            if (isResumed) {
                DbgLog.d(TAG, "send Karte Page Name")
                sendKarteViewInfo()
            }
        }
    }

    private val mTimeSaleEndReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to false and is ignored.
            if (intent.getBooleanExtra("timeSale_End", false)) {
                // The flag keeps the end dialog to one per ViewModel, and topics-type sales never
                // show it.
                if (!viewModel.timeSalePopUpEnd && timeSaleInfo?.type != TIME_RECOMMENDS_TYPE_TOPICS) {
                    endTimeSaleDialog()
                }
            }
        }
    }

    private val mTimeSalePushSettingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("pushSetting_Flg", false)) {
                showPushSettingDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset on each creation so a stale flag cannot send a Karte event.
        isPushSettingDisplayed = false
        var args = arguments
        if (args != null) {
            timeSaleInfo = args.getSerializable("timeSaleInfo") as? TimeSaleInfo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGoodsPageBinding.inflate(inflater, container, false)
        val vg: ViewGroup = binding.topContainer
        val listener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setupGoodsPage()
                    // Removing itself after the first call keeps setupGoodsPage from running on
                    // later layout passes, which would replace the list fragment each time.
                    vg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        vg.viewTreeObserver.addOnGlobalLayoutListener(listener)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DbgLog.d(TAG, "onDestroyView")
        // Mirrors the registration in onViewCreated; the push receiver is removed under the same
        // type check it was added with.
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(mTimeSaleEndReceiver)
        if (timeSaleInfo?.type != TIME_RECOMMENDS_TYPE_TOPICS) {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mTimeSalePushSettingReceiver)
        }
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mWebHideReceiver)
    }

    // 画面表示
    override fun onResume() {
        super.onResume()
        // The flag is set when the push dialog is shown, so the first resume after that reports
        // whether notifications are enabled and then clears it.
        if (isPushSettingDisplayed) {
            val manager = NotificationManagerCompat.from(requireContext())
            KarteUtils.sendEvent("app_push_changed", "subscribe", manager.areNotificationsEnabled())
            isPushSettingDisplayed = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts as an empty PageInfo; setCurrentPage replaces it only with a non-null value.
        mCurrentPageInfo = PageInfo()
        mManager = activity?.supportFragmentManager
        val manager = NotificationManagerCompat.from(requireContext())
        // With a null timeSaleInfo the type check passes, so the countdown still runs when
        // notifications are off.
        if (!manager.areNotificationsEnabled() &&
            timeSaleInfo?.type != TIME_RECOMMENDS_TYPE_TOPICS
        ) {
            setOneMinuteTimer()
        }
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mTimeSaleEndReceiver, IntentFilter("LB_Arrival_Delete_Timesale_Banner"))
        if (timeSaleInfo?.type != TIME_RECOMMENDS_TYPE_TOPICS) {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
                mTimeSalePushSettingReceiver, IntentFilter("LB_Timesale_PushSetting")
            )
        }

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mWebHideReceiver, IntentFilter("LB_WebHide"))
    }

    private fun backToHome() {
        SinglePgFmtUtils.dropAllPage()
    }

    private fun endTimeSaleDialog() {
        // Set before posting, so a second end broadcast that arrives before the dialog appears
        // does not queue another one.
        viewModel.timeSalePopUpEnd = true
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable() {
            // The activity is checked when the runnable runs, so a detached fragment shows
            // nothing.
            activity?.let {
                MaterialAlertDialogBuilder(it)
                    .setMessage(R.string.dialog_timesale_end_msg)
                    .setPositiveButton("OK") { di, _ ->
                        di.cancel()
                        di.dismiss()
                        // Drops every page, unlike the back arrow, which drops only this one.
                        backToHome()
                    }.show()
            }
        }
        handler.post(runnable)
    }

    private fun sendKarteViewInfo() {
        val title = timeSaleInfo?.title ?: ""
        // Example: id 12 gives time_recommends/12, and a null timeSaleInfo gives time_recommends/0
        // with an empty title.
        val pageName = "time_recommends/${timeSaleInfo?.id ?: 0}"
        KarteUtils.view(pageName, title)
    }

    private fun setCurrentPage(pageInfo: PageInfo?) {
        if (pageInfo != null) {
            mCurrentPageInfo = pageInfo
        }
    }

    private fun setOneMinuteTimer() {
        mLastDate = viewModel.getLastTimeSalePushDate()
        val timestamp = Timestamp(System.currentTimeMillis())
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        // Formatted in the device's default time zone, so the day boundary follows local time.
        val currentDate = sdf.format(timestamp)
        // When no date has been saved yet, the countdown starts and today's date is stored.
        // Otherwise it runs at most once per calendar day, because the dates are compared as
        // formatted day strings.
        if (mLastDate != currentDate) {
            //TimeSale通知カウントタスク
            CountOneMinuteTask(activity, 60000L, 100L).start()
            viewModel.saveLastTimeSalePushDate(currentDate)
        }
    }

    /**
     * @brief 商品リスト設定
     */
    private fun setPageInfo() {
        // A null timeSaleInfo yields an empty page name and an empty product list.
        val pageInfo = PageInfo(pageType = PageType.TIMESALE.toString(),
            pageName = timeSaleInfo?.title ?: "",
            productList = timeSaleInfo?.products ?: listOf())
        val list = GoodsCatalogListFragment.newInstance(pageInfo = pageInfo)
        val manager = childFragmentManager
        manager.beginTransaction().run {
            replace(R.id.container_fragment_page, list)
            // Allowing state loss lets the replace go through from the layout callback even after
            // state has been saved.
            commitAllowingStateLoss()
        }
        // Replaces the blank title set in setupGoodsPage.
        binding.textTitle.text = timeSaleInfo?.title

        // Passes the previous mPageInfo before it is overwritten. On the first call it is null, so
        // mCurrentPageInfo stays the empty one from onViewCreated.
        setCurrentPage(mPageInfo)
        mListFragment = list
        mPageInfo = pageInfo

        // Karte
        sendKarteViewInfo()
    }

    private fun setupGoodsPage() {
        binding.layoutButtonLeftArrow.setOnClickListener {
            DbgLog.e(TAG, "hide PageView")
            // Drops only this page, whereas backToHome drops all pages.
            SinglePgFmtUtils.dropPage()
        }

        // 初期は表示しない
        binding.textTitle.text = ""

        setPageInfo()
    }

    /**
     * タイムセール通知用アラートダイアログ表示
     */
    private fun showPushSettingDialog() {
        // Nothing is shown before onViewCreated has set mManager, or when there is no activity.
        mManager?.let { manager ->
            val handler = Handler(Looper.getMainLooper())
            val runnable = Runnable() {
                val dialog = PushNotificationDialogFragment()
                dialog.show(manager, "Push Notification")
                // Set after show so the next onResume reports the notification state.
                isPushSettingDisplayed = true
            }
            handler.post(runnable)
        }
    }

    @VisibleForTesting
    fun showPushSettingDialogTest() {
        showPushSettingDialog()
    }

    companion object {

        private const val TIME_RECOMMENDS_TYPE_WEEKDAYS = 0

        private const val TIME_RECOMMENDS_TYPE_WEEKEND = 1

        /**
         * Topics-type sales skip the end dialog, the push-setting receiver and the countdown.
         */
        private const val TIME_RECOMMENDS_TYPE_TOPICS = 2
    }
}
