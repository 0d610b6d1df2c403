/*
 * Shows one page of products in a two-column RecyclerView grid whose merged adapter stacks
 * optional header cells (a title image or a points/CO2 summary), the product adapter and a footer
 * spacer. Page data comes from MainPagerViewModel, whose pageUiState is collected by
 * GoodsCatalogListFragmentUiStateCollector, which is handed this fragment, while the view is at
 * least started. Scrolling turns layout positions into product indexes, reports them to the view
 * model, loads the next page near the end and tells productListRecorder which products are fully
 * on screen. Local broadcasts trigger refreshes, time-sale banner removal and points updates, and
 * a main-looper Handler schedules a randomly chosen bag animation on the new-arrival page.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.appevents.AppEventsConstants

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.FragmentGoodsListBinding
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.models.entity.RecommendInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FaceBookUtils
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.PixelUtils
import jp.co.es.laxus.utils.PrefUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils

import kotlinx.coroutines.launch

import net.cattaka.android.adaptertoolbox.thirdparty.MergeRecyclerAdapter

/**
 * 商品リストフラグメント.
 */
@AndroidEntryPoint
class GoodsCatalogListFragment :
        Hilt_GoodsCatalogListFragment(),
        SwipeRefreshLayout.OnRefreshListener,
        GoodsListClickInteface {

    /**
     * Injected by Hilt; the viewModels factory lambda below runs on the first read of viewModel,
     * so it captures whatever mPageListIndex holds at that moment.
     */
    @Inject lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory
    /**
     * onViewCreated parses the arguments into mPageListIndex before its first use of viewModel, so
     * the view model is created for the page index that was passed in.
     */
    private val viewModel: MainPagerViewModel by viewModels {
        MainPagerViewModel.provideFactory(mainPagerViewModelFactory, mPageListIndex)
    }
    /**
     * Holds the bag-animation setting, the display interval and the period that must pass between
     * two animations.
     */
    private val animationViewModel: BagAnimationViewModel by viewModels()

    /**
     * Read from the "pageInfoIndex" argument; any negative value switches on mModeOnePage.
     */
    private var mPageListIndex = -1 // -1の場合は単一のページ.
    /**
     * Source of every URL, page type, link and product list used here; this file reads it but
     * never reassigns it.
     */
    internal var mPageInfo = PageInfo()

    /**
     * Compared with "search_search" and "search_special" to pick the analytics event and the
     * referer link.
     */
    private var mParentScreen = "" // 遷移した親画面.
    private var mSearchInfo: SearchInfo? = null
    /**
     * Is a val, so it is refilled with clear/addAll and never replaced; besides the page products
     * it may hold a synthetic time-sale banner at index 0 that mPageInfo.productList does not
     * contain.
     */
    internal val productList: MutableList<ProductInfo> = ArrayList()

    private lateinit var binding: FragmentGoodsListBinding

    /**
     * Null until setupAdapter runs; onResume returns early while it is null.
     */
    internal var mAdapter: GoodsCatalogListAdapter? = null
    /**
     * True when no page index was passed (index below 0): no points cell is added, pull-to-refresh
     * stops at once and pendingPageInfo is pushed to the view model.
     */
    internal var mModeOnePage = false // 全て表示しているか.
    /**
     * Number of footer items after the product adapter; set to 1 by each setup branch and
     * subtracted in updateIndex.
     */
    private var mFooterSize = 0
    /**
     * Merged-adapter item count before the product adapter, taken just after the header adapters
     * are added; handed to the span lookup and subtracted in updateIndex.
     */
    private var mHeaderSize = 0
    /**
     * Keeps a second next-page request from starting while one is still suspended.
     */
    private var mIsEnhanceProcess = false // 追加処理中かどうか.
    /**
     * Last scroll state seen; checkAnimation postpones itself while this is not SCROLL_STATE_IDLE.
     */
    private var mScrollState = 0
    /**
     * Looked up by id in the activity's fragment manager during onViewCreated; stays null when
     * there is no activity or no such fragment.
     */
    private var mBagAnimationFm: BagAnimationFragment? = null
    private var mManager: FragmentManager? = null
    /**
     * Receives the ids of products fully on screen, is cleared on every adapter rebuild and writes
     * its log in onDestroyView.
     */
    private val productListRecorder = KarteProductListRecorder(this)

    // onViewCreatedでビューモデルに設定するまで保持するPageInfo.
    private var pendingPageInfo: PageInfo? = null
    /**
     * Rebuilt by setupAdapter; getAdapterOffsetForItem maps a grid position to a sub-adapter and
     * its local position.
     */
    private var mMergedAdapter: MergeRecyclerAdapter<RecyclerView.Adapter<*>>? = null
    /**
     * Taken from the "searchFilterIsAvailableOnly" argument and passed to the product adapter's
     * filter.
     */
    private var mIsAvailableOnly = false
    /**
     * Lets scrolltoTop skip the lateinit binding before onCreateView has inflated it.
     */
    private var isLayoutCompleted = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentGoodsListBinding.inflate(inflater, container, false)
        isLayoutCompleted = true
        binding.layoutSwipeRefresh.setColorSchemeResources(
                R.color.refresh_progress_red,
                R.color.refresh_progress_green,
                R.color.refresh_progress_blue,
                R.color.refresh_progress_orange
        )
        // Pull-to-refresh calls onRefresh on this fragment.
        binding.layoutSwipeRefresh.setOnRefreshListener(this)

        // &Add HD合計表示.
        binding.incHd2.layoutHdAmount2line.visibility = View.GONE
        // Both points layouts start hidden; showHdAmount decides later which one, if either, to
        // show.
        binding.incHd1.layoutHdAmountOneLine.visibility = View.GONE
        // &End:

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity this stays null and so does mBagAnimationFm.
        mManager = activity?.supportFragmentManager
        // アニメーション制御フラグメント
        mBagAnimationFm =
                mManager?.findFragmentById(R.id.fragment_bag_animation) as BagAnimationFragment?

        // &メッセージレーシーバの登録
        // リストのTabを隠す時のメッセージ
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mTabBarDidHideReceiver)
        // Each receiver is unregistered before it is registered, so a recreated view does not
        // leave the same receiver registered twice.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(mTabBarDidHideReceiver, IntentFilter("LB_TabBarDidHide"))

        // リストのTabを表示する時のメッセージ
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mTabBarDidShowReceiver)
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(mTabBarDidShowReceiver, IntentFilter("LB_TabBarDidShow"))

        // セルカラム設定画面から戻ってきた時のメッセージ
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mCellColumNumberChangedReceiver)
        // Both a column-count change and a favorite change reload the whole list through
        // asyncData.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                        mCellColumNumberChangedReceiver,
                        IntentFilter("LB_CellColumNumberChanged")
                )

        // お気に入りを切り替えた時
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mCellFavoriteChangedReceiver)
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                        mCellFavoriteChangedReceiver,
                        IntentFilter("LB_CellFavoriteChanged")
                )
        // 新着のタイムセールバナーをリストから削除
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mDeleteBannernReceiver)
        // Acts only on the new-arrival page; see mDeleteBannernReceiver.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(
                        mDeleteBannernReceiver,
                        IntentFilter("LB_Arrival_Delete_Timesale_Banner")
                )

        // HD ポイント残高更新
        LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(mMemberInfoRefreshReceiver)
        // Triggers showHdAmount and refreshes the points cell.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(mMemberInfoRefreshReceiver, IntentFilter("LB_MemberReflesh"))

        // Bundleにセットされた情報を抽出する
        arguments?.let {
            // PageInfoListのindex値が渡される
            mPageListIndex = it.getInt("pageInfoIndex", -1)
            // Example: index -1 gives true, index 0 gives false.
            mModeOnePage = mPageListIndex < 0
            // 呼び出し元の画面
            mParentScreen = it.getString("parentScreen", "")
            // The safe cast yields null for a missing or foreign value, and enhanceListWithSearch
            // then loads nothing.
            mSearchInfo = it.getSerializable("searchInfo") as? SearchInfo
            mIsAvailableOnly = it.getBoolean("searchFilterIsAvailableOnly")
        }
        // Page info given through setPageInfo is applied only in single-page mode; in paged mode
        // it stays held.
        if (mModeOnePage) {
            pendingPageInfo?.let {
                viewModel.setPageInfo(it)
                pendingPageInfo = null
            }
        }
        // Tied to the view lifecycle: collection pauses below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pageUiState.collect(GoodsCatalogListFragmentUiStateCollector(this@GoodsCatalogListFragment))
        }

        // Added once per created view, since each onViewCreated gets a new binding and
        // RecyclerView.
        setupScrollListener() // Scroll Listener
    }

    private val mTabBarDidHideReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mTabBarDidHideReceiver")
                    this@GoodsCatalogListFragment.tabBarDidHide()
                }
            }

    private fun tabBarDidHide() {
    }

    private val mTabBarDidShowReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mTabBarDidShowReceiver")
                    this@GoodsCatalogListFragment.tabBarDidShow()
                }
            }

    private fun tabBarDidShow() {
    }

    private val mCellColumNumberChangedReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mCellColumNumberChangedReceiver")
                    // Reloads from mPageInfo.url; the spinner is shown while it runs.
                    this@GoodsCatalogListFragment.asyncData()
                }
            }

    private val mCellFavoriteChangedReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mCellFavoriteChangedReceiver")
                    this@GoodsCatalogListFragment.asyncData()
                }
            }

    private val mDeleteBannernReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Only the new-arrival page inserts a banner, so only there is index 0
                    // checked; an empty list gives null from firstOrNull and nothing happens.
                    if (isNewArrivalInstance()) {
                        productList
                                .firstOrNull()
                                ?.takeIf { it.isTimeSaleBanner }
                                ?.let {
                                    // Removes only the first element and only when it is the
                                    // banner, so real products are never dropped here.
                                    productList.removeAt(0)
                                    DbgLog.d(TAG, "mDeleteBannernReceiver excute")
                                    // Notifying through lifecycleScope runs the adapter update on
                                    // the main dispatcher.
                                    lifecycleScope.launch {
                                        mAdapter?.notifyProductListChanged()
                                    }
                                }
                    }
                }
            }

    /**
     * Shared by showHdAmount, which decides it, and by each GoodsCatalogAmountHdAdapter, which
     * receives it when built and when points are refreshed.
     */
    private var isHdVisible = true
    private val mMemberInfoRefreshReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mMemberInfoRefreshReceiver")
                    // Posted to the root view so the update runs on the main thread after pending
                    // layout work.
                    binding.root.post {
                        if (!mModeOnePage) {
                            // Sub-adapter 0 is the points cell only when no title image precedes
                            // it; in the time-sale layout with a banner the cast yields null and
                            // only the layouts update.
                            showHdAmount()
                            (mMergedAdapter?.getSubAdapter(0) as? GoodsCatalogAmountHdAdapter)
                                    ?.run {
                                        setVisible(isHdVisible)
                                        notifyDataSetChanged()
                                    }
                        }
                    }
                }
            }

    internal val mEventMinuteReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mEventMinuteReceiver")
                    // ランダムでアニメーションをかける
                    val message = Message.obtain(mAnimationHandler, CHECK_ANIMATION, null)
                    // Removing before sending keeps one pending check: a new tick restarts the
                    // 3000 ms delay instead of stacking checks.
                    mAnimationHandler.removeMessages(CHECK_ANIMATION)
                    mAnimationHandler.sendMessageDelayed(message, 3000)
                }
            }

    internal val mNotificationBagAnimationModeReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mNotificationBagAnimationModeReceiver")
                    // 商品詳細画面から戻ってきたときに、お気に入りを変更した場合
                    val productId: String? = intent.getStringExtra("product_id")
                    if (TextUtils.isEmpty(productId)) {
                        return
                    }
                    when (intent.getIntExtra(
                            "animation_mode",
                            NotificationUtils.ANIMATION_MODE_NONE
                    )) {
                        // Only the back-from-detail mode acts; with an id, checkAnimationSub picks
                        // just that product and only if its myFavorite is not "1".
                        NotificationUtils.ANIMATION_MODE_BACK_FROM_DETAIL -> checkAnimation(productId)
                    }
                }
            }

    @VisibleForTesting
    internal val mTestingEventReceiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    DbgLog.d(TAG, "mTestingEventReceiver")
                    // for Testing
                    val bagAnimationInterval = intent.getIntExtra("bagAnimationInterval", 0)
                    if (bagAnimationInterval > 0) {
                            animationViewModel.setBagAnimationInterval(bagAnimationInterval.toLong())
                    }

                    // A string extra of the same name makes getIntExtra return its default -1, so
                    // the string case is tested first.
                    val eventTopPage = intent.getIntExtra("eventTopPage", -1)
                    // A string value cycles 1, 2, 3 through a counter shared by all instances;
                    // example: counter 4 gives 4 % 3 + 1 = 2.
                    if (!TextUtils.isEmpty(intent.getStringExtra("eventTopPage"))) {
                        // set 1, 2 ,3 ,1 ,2 ,3 ,1 ,2 ,3 ,1 ,2 ,3 ...
                        setDebugEvent((debugEventCounter.getAndIncrement() % 3) + 1)
                    } else if (eventTopPage >= 0) {
                        setDebugEvent(eventTopPage)
                    }

                    // Testing hooks: scroll to the next product with a transparent image, then log
                    // the visible events.
                    if (intent.getBooleanExtra("scrollto", false)) {
                        scrollToFirstAnimationBag()
                    }
                    if (intent.getBooleanExtra("showEvent", false)) {
                        showEvent()
                    }

                    val filterEvent = intent.getIntExtra("filterEvent", -1)
                    // Only positive values filter; see filterEvent.
                    if (filterEvent > 0) {
                        filterEvent(filterEvent)
                    }
                }
            }

    /**
     * Restarts the 3000 ms animation check on each resume, but only once an adapter with items
     * exists.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter == null) {
            return
        }
        if (mAdapter!!.itemCount > 0) {
            // ランダムでアニメーションをかける
            val message = Message.obtain(mAnimationHandler, CHECK_ANIMATION, null)
            mAnimationHandler.removeMessages(CHECK_ANIMATION)
            mAnimationHandler.sendMessageDelayed(message, 3000)
        }
    }

    /**
     * Stops any running animation and drops the pending check so nothing starts while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        mBagAnimationFm?.cancelAnimation(true)
        mAnimationHandler.removeMessages(CHECK_ANIMATION)
    }

    /**
     * LocalBroadcastManager ignores a receiver that is not registered, so every receiver can be
     * unregistered here.
     */
    override fun onDestroyView() {
        DbgLog.d(TAG, "onDestroyView")
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mTabBarDidHideReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mTabBarDidShowReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mCellColumNumberChangedReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mCellFavoriteChangedReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mEventMinuteReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mNotificationBagAnimationModeReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mTestingEventReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mDeleteBannernReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMemberInfoRefreshReceiver)
        // Writes the product-list log collected by productListRecorder when the view goes away.
        productListRecorder.recordLog()
    }

    /**
     * Does nothing on the last page (empty nextUrl) or while a load is running.
     */
    private fun enhanceList() {
        if (mPageInfo.nextUrl.isEmpty()) {
            return
        }
        if (mIsEnhanceProcess) {
            return
        }
        // lifecycleScope runs on the main dispatcher and starts at once when called from the main
        // thread, so the flag is set before this call returns; it is cleared after the suspending
        // load finishes.
        lifecycleScope.launch {
            mIsEnhanceProcess = true
            viewModel.getAdditionalProductList(mPageInfo.nextUrl)
            mIsEnhanceProcess = false
        }
    }

    /**
     * Search-result variant; without search info no further page can be requested.
     */
    private fun enhanceListWithSearch() {
        val search = mSearchInfo ?: return
        if (mPageInfo.nextUrl.isEmpty()) {
            return
        }
        if (mIsEnhanceProcess) {
            return
        }
        lifecycleScope.launch {
            mIsEnhanceProcess = true
            viewModel.getAdditionalSearchProductList(mPageInfo.nextUrl, search)
            mIsEnhanceProcess = false
        }
    }

    /**
     * バッグアニメーションの開始判定.
     * @param selectedId 選択された商品ID
     */
    private fun checkAnimation(selectedId: String?) {
        DbgLog.d(TAG, "checkAnimation id=$selectedId")
        // Handler messages can arrive after the fragment was detached.
        if (!isAdded) {
            DbgLog.e(TAG, "fragment is not added yet.")
            return
        }
        if (!animationViewModel.getBagAnimationSetting()) return
        if (!canStartAnimation()) return
        // While the list moves the check is retried after 3000 ms; the retry has no product id, so
        // it later picks by eventTopPage.
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            DbgLog.d(TAG, "Peding checkAnimation...")
            val message = Message.obtain(mAnimationHandler, CHECK_ANIMATION, null)
            mAnimationHandler.removeMessages(CHECK_ANIMATION)
            mAnimationHandler.sendMessageDelayed(message, 3000)
            return
        }

        // A check now in progress makes any queued one redundant.
        mAnimationHandler.removeMessages(CHECK_ANIMATION)

        // 可能なら表示間隔を変更
        animationViewModel.checkIfBagAnimationIntervalChanged(
                mPageInfo.bagAnimationInterval
        )

        animationViewModel.printDebugBagAnimation()

        // Too soon after the last animation: skip without rescheduling.
        if (!animationViewModel.isBagAnimationPeriodOver) return
        // Posted so visible positions and view holders are read after the current layout pass.
        binding.recyclerViewGoodsList.post { checkAnimationSub(selectedId) }
    }

    /**
     * Collects candidates among visible grid rows and starts the animation on one of them chosen
     * at random.
     */
    private fun checkAnimationSub(selectedId: String?) {
        val prodctList = ArrayList<ProductInfo>()
        val bagList = ArrayList<ImageView>()
        val positionList = ArrayList<Int?>()
        var firstPos = findFirstVisibleItemPosition()
        val lastPos = findLastVisibleItemPosition()
        val itemCount = mMergedAdapter?.itemCount ?: 0
        // NO_POSITION (-1) or a position past the merged item count means the layout is empty or
        // stale, so nothing is checked.
        if (firstPos == RecyclerView.NO_POSITION
                || firstPos >= itemCount
                || lastPos == RecyclerView.NO_POSITION
                || lastPos >= itemCount
        ) {
            return
        }

        val recyclerView: RecyclerView = binding.recyclerViewGoodsList
        val adapter = mAdapter ?: return
        val mergedAdapter = mMergedAdapter ?: return
        while (firstPos <= lastPos) {
            // Header and footer rows map to other sub-adapters and are skipped; mLocalPosition is
            // the index inside the product adapter.
            val adapterOffset = mergedAdapter.getAdapterOffsetForItem(firstPos)
            if (adapterOffset?.mAdapter is GoodsCatalogListAdapter) {
                val innerPos = adapterOffset.mLocalPosition
                val product = adapter.getItem(innerPos)
                val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(firstPos)
                val vh = holder as? GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder
                if (vh != null) {
                    val img = vh.bagImage
                    val vFlag: Boolean = mBagAnimationFm!!.isVisibleImage(recyclerView, img, true)
                    // Without an id, any product with a positive eventTopPage qualifies; with an
                    // id, only that product and only if myFavorite is not "1".
                    val eFlag = if (TextUtils.isEmpty(selectedId)) {
                        product.eventTopPage > 0
                    } else {
                        selectedId == product.productId && "1" != product.myFavorite
                    }
                    // アニメーション対象となる商品か？
                    if (view != null && img != null && eFlag && product.transpImg != null) {
                        if (!TextUtils.isEmpty(product.transpImg)) {
                            if (vFlag) {
                                prodctList.add(product)
                                bagList.add(img)
                                positionList.add(firstPos)
                            }
                        }
                    }
                }
            }
            firstPos++
        }

        // アニメーションをさせる候補がある
        val size = prodctList.size
        if (size > 0) {

            // ランダムでIndexを取得
            val r = Random()
            // nextInt(size) is uniform over 0 until size; example: three candidates give index 0,
            // 1 or 2.
            val index = r.nextInt(size)
            val product = prodctList[index]
            val img = bagList[index]

            // The period restarts only when the animation really starts, so a refused start lets
            // the next tick try again.
            if (mBagAnimationFm?.startAnimation(product.eventTopPage, product, img, true) == true) {
                animationViewModel.setBagAnimationPeriodStart()
            }
        }
    }

    private fun canStartAnimation(): Boolean {
        // Both the fragment's own page data and the view model's current page must be the
        // new-arrival page.
        return (isResumed && isNewArrivalInstance() && isNewArrivalPage())
    }

    // Handler生成
    private val mAnimationHandler: Handler =
            @SuppressLint("HandlerLeak")
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    val selectedId = msg.obj as String?
                    DbgLog.d(
                            TAG,
                            "start pending checkAnimation productId=" + selectedId
                    )
                    if (msg.what == CHECK_ANIMATION) {
                        checkAnimation(selectedId)
                    }
                }
            }

    /**
     * Null is ignored; the value is held until onViewCreated applies it in single-page mode.
     */
    fun setPageInfo(pageinfo: PageInfo?) {
        pageinfo?.let {
            pendingPageInfo = it // store for setting later.
        }
    }

    /**
     * Hands the panel to the main toolbar; does nothing without a MainActivity instance.
     */
    override fun onClickProcess(info: PanelInfo) {
        DbgLog.d(TAG, "onClickProcess link=" + info.linkUrl)
        // メインのTabMenuとリンクする
        MainActivity.instance?.toolbar?.showViewByPanel(info)
    }

    /**
     * Opens a single page for the tapped item, sends an analytics event chosen by where the list
     * is shown, logs a viewed-content event and stops the bag animation.
     */
    override fun onClickProcessProduct(info: ProductInfo, position: Int, panelInfo: PanelInfo?) {

        var siteUrl = AppConfig.getReserveUrl(info.productId)
        DbgLog.d(TAG, "onClickProcess siteUrl=$siteUrl")
        val timeSale = viewModel.timeSaleInfo
        // A banner with time-sale info opens the native time-sale page when its URL is empty, else
        // that URL in the app web view; every other item opens its reserve URL.
        if (info.isTimeSaleBanner && timeSale != null) {
            if (timeSale.url.isEmpty()) {
                SinglePgFmtUtils.setupTimeSalePageViewFmt(timeSale)
            } else {
                SinglePgFmtUtils.setupAppWebViewFmt(timeSale.url)
            }
        } else {
            SinglePgFmtUtils.setupOverWebViewFmt(siteUrl, info)
        }

        val screenNane = getScreenName()
        // 枝番管理
        when {
            mParentScreen == "search_search" -> {
                // 検索画面
                AnalyticsUtils.sendEvent("204_search_search")
            }
            mParentScreen == "search_special" -> {
                AnalyticsUtils.sendEvent("201_search_special")
            }
            screenNane == "recommend/quiz" -> {
                // お探しの商品TOP
                AnalyticsUtils.sendEvent("200_search_home")
            }
            screenNane == "recommend/newarrival" -> {
                // 新着
                AnalyticsUtils.sendEvent("202_search_newarrval")
            }
            screenNane == "main/favorite" -> {
                // お気に入り
                AnalyticsUtils.sendEvent("203_search_favorite")
            }
            else -> {
                DbgLog.e(TAG, "unknown event!! $mParentScreen $screenNane")
            }
        }

        KarteUtils.vClickDetail(info)

        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, info.productId)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, info.brandName ?: "")
        bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, info.productName ?: "")
        // Logged with a value of 1.0; missing brand or product names are sent as empty strings.
        FaceBookUtils.getLogger().logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 1.0, bundle)

        // お気に入りAnimationの停止
        if (mBagAnimationFm != null) {
            mBagAnimationFm!!.cancelAnimation(true)
        }
    }

    override fun onRefresh() {
        // A single page has no URL to reload, so the spinner is cleared at once.
        if (mModeOnePage) {
            binding.layoutSwipeRefresh.isRefreshing = false
        } else {
            asyncData()
        }
    }

    /**
     * Uses the fragment's lifecycleScope with launchWhenStarted, so a reload asked for while
     * stopped waits until the fragment is started again.
     */
    private fun asyncData() {
        lifecycleScope.launchWhenStarted {
            binding.layoutSwipeRefresh.isRefreshing = true
            viewModel.refreshProductList(mPageInfo.url)
            binding.layoutSwipeRefresh.isRefreshing = false
        }
    }

    internal fun checkProductListCount() {
        // Tests the page's own products, not the filtered adapter contents.
        val isEmpty = mPageInfo.productList.isEmpty()
        // Only pageId 20 toggles the empty-result view; other pages leave it as it is.
        if (mPageInfo.pageId == 20) {
            DbgLog.d(TAG, "checkProductListCount isEmpty = $isEmpty")
            if (isEmpty) {
                binding.layoutSearchResultEmpty.topContainer.visibility = View.VISIBLE
            } else {
                binding.layoutSearchResultEmpty.topContainer.visibility = View.GONE
            }
        }
    }

    /**
     * HDポイント数表示.
     */
    internal fun showHdAmount() {
        // Shows at most one summary: the CO2 and total-used layout when the total is above 0, else
        // the points layout when points are at least 1000, else nothing; isHdVisible records the
        // outcome.
        val allPages = viewModel.allPages ?: return
        val firstName = allPages.firstName
        val total = allPages.totalAmountUsed
        val amount = MemberInfoUtil.getMemberInfo().point
        val totalCO2 = allPages.totalCO2
        if (total > 0) {
            // CO2の表示
            val layoutHdAmount: View = binding.incHd2.layoutHdAmount2line
            val currencyUnit =
                    AnalyticsApp.app
                            .applicationContext
                            .getString(R.string.listitem_goods_catalog_cellhalf_currency_en)
            val co2 =
                    AnalyticsApp.app
                            .applicationContext
                            .getString(R.string.listitem_goods_catalog_cellhalf_co2)
            val co2Age =
                    AnalyticsApp.app.applicationContext.getString(R.string.item_total_amount_co2_detail)
            val txtHdTitle: TextView? = layoutHdAmount.findViewById(R.id.total_amount_info)
            val txtHdTitleAge: TextView? = layoutHdAmount.findViewById(R.id.first_name)
            val txtHdCo2: TextView? = layoutHdAmount.findViewById(R.id.total_amount_co2)
            val btnHdCo2Info: LinearLayout? = layoutHdAmount.findViewById(R.id.total_amount_CO2_info)
            val txtHdValue: TextView? = layoutHdAmount.findViewById(R.id.total_amount_used)
            val mImgCancel: RelativeLayout? = layoutHdAmount.findViewById(R.id.close_button)
            run {
                // An empty first name falls back to a generic user label before the CO2 suffix.
                if (!firstName.isEmpty()) {
                    txtHdTitleAge?.text = firstName + co2Age
                } else {
                    txtHdTitleAge?.text =
                            AnalyticsApp.app
                                    .applicationContext
                                    .getString(R.string.item_total_amount_co2_user) +
                                    co2Age
                }

                // %,d groups digits with the default locale's separator; example: 12345 becomes
                // "12,345" in an English or Japanese locale.
                txtHdCo2?.text = String.format("%,d", totalCO2) + co2
                txtHdTitle?.text =
                        AnalyticsApp.app
                                .applicationContext
                                .getString(R.string.item_total_amount_used_detail)
                txtHdValue?.text = String.format("%,d", total) + currencyUnit
                btnHdCo2Info?.setOnClickListener {
                    val co2Fragment = Co2NoticeDialogFragment.newInstance()
                    // The dialog lives in the child fragment manager; a null instance simply shows
                    // nothing.
                    co2Fragment?.show(childFragmentManager, "fragment_notice_co2")
                }
                // Dates are compared as "yyyy/MM/dd" strings in the default time zone, so closing
                // hides the summary only until the date string changes.
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val dateNow = sdf.format(Date())
                val dateClose = PrefUtil.getTotalMountUsedCloseDate(context)
                // Closing hides the layout, hides the points cell when it is sub-adapter 0 and
                // stores the date taken when showHdAmount last ran.
                mImgCancel?.setOnClickListener { v ->
                    (layoutHdAmount as RelativeLayout).visibility = View.GONE

                    (mMergedAdapter?.getSubAdapter(0) as? GoodsCatalogAmountHdAdapter)
                            ?.run {
                                setVisible(false)
                            }
                    mMergedAdapter?.getSubAdapter(0)?.notifyDataSetChanged()

                    // 表示終了日時を保存
                    PrefUtil.saveTotalMountUsedCloseDate(context, dateNow)
                }

                // 表示判定
                if (dateClose == dateNow) {
                    layoutHdAmount.visibility = View.GONE
                    isHdVisible = false
                } else {
                    layoutHdAmount.visibility = View.VISIBLE
                    isHdVisible = true
                }
            }
        } else if (amount >= 1000) {
            // ポイントの表示
            val lay: View = binding.incHd1.layoutHdAmountOneLine
            val txtHdTitle: TextView?
            txtHdTitle = lay.findViewById(R.id.text_point_amount)
            // Example: 1500 points show as "1,500"; the branch is reached only when the total used
            // is 0 or below.
            txtHdTitle?.text = String.format("%,d", amount)
            // イベント処理
            lay.setOnClickListener {
                // HDポイントリスト画面を開く
                SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("setting/point"))
                // マイページを選択状態とする
                val mainAct = MainActivity.instance
                if (mainAct != null) {
                    val toolbar: MainSubToolbar? = mainAct.toolbar
                    toolbar?.focusButton(ButtonType.MYPAGE)
                }
            }

            // 下段を表示に変更
            lay.visibility = View.VISIBLE
            isHdVisible = true
        } else {
            // 合計・ポイント共に表示しない
            binding.incHd1.layoutHdAmountOneLine.visibility = View.GONE
            isHdVisible = false
        }
    }

    /**
     * アダプタ生成.
     */
    internal fun setupAdapter() {
        mMergedAdapter = MergeRecyclerAdapter(activity)

        // An EMPTY page gets only the footer spacer; a time-sale page is recognised by comparing
        // the raw pageType with TIMESALE's string.
        if (PageType.toType(mPageInfo.pageType) != PageType.EMPTY) {
             if (mPageInfo.pageType == PageType.TIMESALE.toString()) {
                 timeSaleSetProcess()
             } else {
                 cellSetProcess()
             }
        } else {
            cellSetEmpty()
        }
        productListRecorder.clearCache()

        // GridLayoutManagerの生成.
        val manager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        // The sizes are passed as Ints, so the lookup keeps the values of this call even if the
        // fields change later.
        manager.spanSizeLookup = GoodsCatalogListSpanSizeLookup(mMergedAdapter, mHeaderSize, mFooterSize)

        // マネージャ、アダプタ登録.
        val recyclerView = binding.recyclerViewGoodsList
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(false)
        // Removes all the ItemDecoration.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // 8 dp gaps; see GridDecoration.
        recyclerView.addItemDecoration(GridDecoration(requireContext(), 8.0f))
        recyclerView.adapter = mMergedAdapter
    }

    /**
     * 空表示.
     */
    private fun cellSetEmpty() {
        // The merged adapter was just created empty, so this is 0; the fallback 1 applies only if
        // it is null.
        mHeaderSize = mMergedAdapter?.itemCount ?: 1
        val spaceAdapter = GoodsCatalogFooterSpaceAdapter()
        mMergedAdapter?.addAdapter(spaceAdapter)
        mFooterSize = 1
    }

    // タイムセール表示.
    private fun timeSaleSetProcess() {
        // タイムセール画像の表示
        val viewModel = viewModel
        // No banner means no title image cell.
        val strTime = viewModel.timeSaleInfo?.banner
        val titleImageAdapter = strTime?.let { GoodsCatalogTitleImageAdapter(it) }
        titleImageAdapter?.let { mMergedAdapter?.addAdapter(it) }
        if (!mModeOnePage) {
            val amountAdapter = GoodsCatalogAmountHdAdapter(viewModel)
            amountAdapter.setVisible(isHdVisible)
            mMergedAdapter?.addAdapter(amountAdapter)
        }
        // Header is the banner cell plus the points cell, each when present; the fallback 2
        // applies only if the merged adapter is null.
        mHeaderSize = mMergedAdapter?.itemCount ?: 2 // HDとタイムセール画像分

        // Built on mPageInfo.productList directly, so productList and the banner insertion are not
        // used on the time-sale page.
        mAdapter = GoodsCatalogListAdapter(mPageInfo.productList, PageType.TIMESALE)
        mAdapter?.run {
            setOnItemClickListener(this@GoodsCatalogListFragment)
            // The filtered count is not used in this layout.
            filter(mIsAvailableOnly)
            setProductListRecorder(productListRecorder)
        }
        mMergedAdapter?.addAdapter(mAdapter)
        // フッタースペース.
        mMergedAdapter?.addAdapter(GoodsCatalogFooterSpaceAdapter())
        mFooterSize = 1
    }

    // セルセット.
    private fun cellSetProcess() {
        // The two header kinds are exclusive: a title image only in single-page mode, the points
        // cell only in paged mode.
        if (mModeOnePage) {
            val recommendInfo: RecommendInfo? = mPageInfo.recommend
            val imgUrl: String? = recommendInfo?.imgUrl
            if (!imgUrl.isNullOrEmpty()) {
                val url = mPageInfo.recommend?.imgUrl ?: ""
                mMergedAdapter?.addAdapter(GoodsCatalogTitleImageAdapter(url))
            }
        }
        // &Add 合計ポイント表示セル
        if (!mModeOnePage) {
            val amountAdapter = GoodsCatalogAmountHdAdapter(viewModel)
            amountAdapter.setVisible(isHdVisible)
            mMergedAdapter?.addAdapter(amountAdapter)
        }
        // &End:
        mHeaderSize = mMergedAdapter?.itemCount ?: 2

        // ヘッダーがない場合は上部にPadding設定.
        if (mHeaderSize == 0) {
            with(binding.recyclerViewGoodsList) {
                setPadding(
                        paddingLeft,
                        PixelUtils.convertDp2Px(8.0f, context).toInt(),
                        paddingRight,
                        paddingBottom
                )
                setClipToPadding(false)
            }
        }

        // productList is rebuilt from page data and the banner is inserted before the adapter is
        // created.
        productList.clear()
        productList.addAll(mPageInfo.productList)
        addArrivalTimeSaleItemIfNeeded(productList)

        // New-arrival pages use the PRODUCT_LIST_NEWARRIVAL cell type; other pages use the
        // adapter's default.
        mAdapter = if (isNewArrivalInstance()) {
            GoodsCatalogListAdapter(
                    productList,
                    PageType.PRODUCT_LIST_NEWARRIVAL
            )
        } else {
            GoodsCatalogListAdapter(productList)
        }
        mAdapter?.run {
            setOnItemClickListener(this@GoodsCatalogListFragment)
            // The count after filtering is reported as "item_size" under the "search_result" key
            // only when the list shows search results.
            val count = filter(mIsAvailableOnly)

            // 検索結果表示
            if (mSearchInfo != null) {
                setFragmentResult("search_result", bundleOf("item_size" to count))
            }

            setProductListRecorder(productListRecorder)
        }
        mMergedAdapter?.addAdapter(mAdapter)
        // フッタースペース.
        mMergedAdapter?.addAdapter(GoodsCatalogFooterSpaceAdapter())
        mFooterSize = 1
    }

    fun filter(isChecked: Boolean): Int {
        // Returns 0 while no adapter exists.
        return mAdapter?.filter(isChecked) ?: 0
    }

    /**
     * Returns the hosting activity as the context, which is null while detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun getPagelistIndex(): Int = mPageListIndex

    /**
     * Falls back to the recommend link when the page link is empty or "recommend/quiz"; example:
     * link "recommend/quiz" with recommend link "recommend/newarrival" yields the latter.
     */
    private fun getScreenName(): String {
        var screenName: String = mPageInfo.linkUrl
        if (screenName.isEmpty() ||
                        "recommend/quiz" == screenName) {
            screenName = mPageInfo.recommend?.linkUrl ?: ""
        }
        return screenName
    }

    /**
     * Computed on each read, so log tags follow the current page's screen name.
     */
    internal val TAG: String
        get() = GoodsCatalogListFragment::class.java.simpleName + ":" + getScreenName()

    /**
     * Refreshes only the product rows; header and footer adapters are kept, unlike setupAdapter.
     */
    internal fun updateAdapter() {
        productList.clear()
        productList.addAll(mPageInfo.productList)
        addArrivalTimeSaleItemIfNeeded(productList)
        mAdapter?.notifyProductListChanged()
    }

    /**
     * Inserts a synthetic banner item at index 0; example: [A, B] becomes [banner, A, B] when a
     * time sale applies.
     */
    internal fun addArrivalTimeSaleItemIfNeeded(productList: MutableList<ProductInfo>) {
        if (productList.isEmpty()) return
        // A list already led by a banner is left alone, so repeated calls never add a second one.
        if (productList[0].isTimeSaleBanner) return
        if (isTimeSaleExcute()) {
            viewModel.timeSaleInfo?.let { banner ->
                val productInfo =
                        ProductInfo(
                                mainImg = banner.thumbnail,
                                thumbnailImg = banner.thumbnail,
                                isTimeSaleBanner = true,
                                type = banner.type
                        )
                productList.add(0, productInfo)
                DbgLog.d("GoodsCatalogListFragment", "addArrivalTimeSaleItem excute")
            }
        }
    }

    private fun isNewArrivalPage(): Boolean {
        // Reads the view model's current page, not mPageInfo, and also requires the main activity
        // on top with no single-page fragment shown.
        val page = viewModel.currentPage ?: return false
        return (AnalyticsApp.app.isMainActivityTop() && // MainActivityのTop
                SinglePgFmtUtils.getFragment() == null && // 他の画面が表示されていない
                "recommend/newarrival" == page.linkUrl) // 新着
    }

    /**
     * 新着・パーソナライズでタイムセールがあれば対応
     */
    private fun isTimeSaleExcute(): Boolean {
        // A time sale counts only when its thumbnail is non-empty and this page is the new-arrival
        // or personalize list.
        val thumbnail = viewModel.timeSaleInfo?.thumbnail
        return !thumbnail.isNullOrEmpty() && (isNewArrivalInstance() || isPersonalizeInstance())
    }

    private fun isPersonalizeInstance(): Boolean {
        val pagetype = PageType.toType(mPageInfo.pageType)
        // Both the page type and the exact link must match.
        return pagetype == PageType.PRODUCT_LIST_RECOMMEND && mPageInfo.linkUrl == "aws_personalize/recommends"
    }

    private fun isNewArrivalInstance(): Boolean {
        val pagetype = PageType.toType(mPageInfo.pageType)
        return pagetype == PageType.PRODUCT_LIST_RECOMMEND && mPageInfo.linkUrl == "recommend/newarrival"
    }

    internal fun isValidInstanceForAnimation(): Boolean {
        return isNewArrivalInstance()
    }

    /**
     * Before the view exists the call is ignored.
     */
    override fun scrolltoTop() {
        if (isLayoutCompleted) {
            binding.recyclerViewGoodsList.scrollToPosition(0)
        }
    }

    private fun setupScrollListener() {
        binding.recyclerViewGoodsList.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    // The fields keep state between callbacks: first and last positions, the
                    // previous top position and offset, and whether a settle still needs
                    // reporting.
                    var direction = 0
                    var flag = false // flyingを判定するかのチェック.
                    var isInit = false // 初期値判断用.
                    var posY = 0
                    var pos = 0
                    var first = 0
                    var last = 0
                    // True only when the child lies strictly inside the parent's visible bounds,
                    // so rows cut at either edge are excluded.
                    private fun isVisible(parent: View, child: View): Boolean {
                        run {
                            val rect = Rect()
                            parent.getGlobalVisibleRect(rect)
                            val rectChild = Rect()
                            child.getGlobalVisibleRect(rectChild)
                            return (rectChild.top > rect.top && rectChild.bottom < rect.bottom)
                        }
                    }

                    private fun updateIndex(recyclerView: RecyclerView) {
                        // Turns layout positions into product-list positions. Example: with a
                        // header of 1, a footer of 1 and 42 items, a visible last of 41 becomes 40
                        // after the footer step. It becomes 39 if a time-sale banner leads
                        // productList and isTimeSaleExcute() is true, and 38 after the
                        // header step. first gets the banner step only, not the header step.
                        val manager = recyclerView.layoutManager as GridLayoutManager
                        first = manager.findFirstVisibleItemPosition()
                        last = manager.findLastVisibleItemPosition()
                        val count = mMergedAdapter?.itemCount ?: 0
                        if (last >= count - 1) {
                            last -= mFooterSize
                        }
                        if (productList.isNotEmpty()) {
                            if (productList[0].isTimeSaleBanner &&
                                            isTimeSaleExcute()
                            ) {
                                first--
                                last--
                            }
                        }
                        last -= mHeaderSize
                    }

                    override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int
                    ) {
                        // Positions are recomputed on each state change because layout may have
                        // moved since the last callback.
                        updateIndex(recyclerView)

                        // positionを表示順に置き換えてから.
                        val size = recyclerView.adapter?.itemCount ?: 0
                        flag = false
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                DbgLog.v(TAG, "change state SCROLL_STATE_IDLE")
                                viewModel.notifyScrollStateChanged(
                                        mPageInfo.pageName,
                                        last,
                                        mPageInfo.totalProductCount,
                                        newState
                                )
                                if (last >= size - ADDITIONAL_LOADING_THRESHOLD) {
                                    DbgLog.e(TAG, "loading more data")
                                    // 絞り込み.
                                    if (PageType.toType(mPageInfo.pageType) ==
                                                    PageType.SEARCH
                                    ) {
                                        enhanceListWithSearch()
                                    } else {
                                        enhanceList()
                                    }
                                }
                            }
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                DbgLog.v(TAG, "change state SCROLL_STATE_DRAGGING")
                                viewModel.notifyScrollStateChanged(
                                        mPageInfo.pageName,
                                        last,
                                        mPageInfo.totalProductCount,
                                        newState
                                )
                            }
                            RecyclerView.SCROLL_STATE_SETTLING -> {
                                DbgLog.v(TAG, "change state SCROLL_STATE_SETTLING")
                                // A settle is reported only when onScrolled has already measured a
                                // direction; otherwise flag asks the next moving onScrolled to
                                // report it.
                                if (direction != 0) {
                                    viewModel.notifyScrollStateChanged(
                                            mPageInfo.pageName,
                                            last,
                                            mPageInfo.totalProductCount,
                                            newState
                                    )
                                } else {
                                    DbgLog.e(TAG, "can't get direction")
                                    flag = true
                                }
                            }
                            else -> DbgLog.e(TAG, "change $newState")
                        }
                        // Stored for checkAnimation, which waits until the list is idle.
                        mScrollState = newState
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        updateIndex(recyclerView)

                        val mergedAdapter = mMergedAdapter
                        if (first != RecyclerView.NO_POSITION &&
                                        last != RecyclerView.NO_POSITION &&
                                        mergedAdapter != null
                        ) {
                            val viewingList = ArrayList<String>()
                            // Walks the raw layout positions, not the adjusted first and last, and
                            // keeps ids of product rows that are fully visible.
                            for (pos in findFirstVisibleItemPosition()..findLastVisibleItemPosition()) {
                                val adapterOffset =
                                        mergedAdapter.getAdapterOffsetForItem(pos)
                                if (adapterOffset != null) {
                                    val adapter = adapterOffset.mAdapter
                                    if (adapter is GoodsCatalogListAdapter) {
                                        val innerPos: Int = adapterOffset.mLocalPosition
                                        val product: ProductInfo = adapter.getItem(innerPos)
                                        val viewHolder =
                                                binding.recyclerViewGoodsList
                                                        .findViewHolderForAdapterPosition(
                                                                pos
                                                        )
                                        // 表示中のアイテムか判定する
                                        val dataViewHolder =
                                                viewHolder as? GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder
                                        if (dataViewHolder != null &&
                                                        isVisible(
                                                                binding.recyclerViewGoodsList,
                                                                dataViewHolder.itemView
                                                        )
                                        ) {
                                            viewingList.add(product.productId)
                                        }
                                    }
                                }
                            }
                            productListRecorder.updateListInScreen(viewingList)
                        }
                        viewModel.notifyScrollStateChanged(
                                mPageInfo.pageName,
                                last,
                                mPageInfo.totalProductCount
                        )

                        // An empty list has no top child; the baseline is then reset.
                        val topView = recyclerView.getChildAt(0)
                        if (topView == null) {
                            isInit = false
                            return
                        }

                        // スクロール状態判断用.
                        val newTop = topView.top
                        // The baseline resets whenever the first visible item changes, so
                        // direction is measured only within one item; example: top moving from
                        // -100 to -130 on the same item gives -30.
                        if (!isInit || first != pos) {
                            pos = first
                            posY = newTop
                            isInit = true
                        }
                        direction = newTop - posY
                        // ここで前回保存したPositionと比較して上か下かを判断する.
                        if (direction != 0) {
                            // 直前のSCROLL_STATE_SETTLINGが正常に検知できなかった時に
                            // flyingを判定する為に前回保存したPositionよりも前にあったら.
                            if (flag) {
                                viewModel.notifyScrollStateChanged(
                                        mPageInfo.pageName,
                                        last,
                                        mPageInfo.totalProductCount,
                                        RecyclerView.SCROLL_STATE_SETTLING
                                )
                                flag = false
                            }
                        }
                        // Positionを更新.
                        pos = first
                        posY = newTop
                        // A top child exactly at 0 marks the list idle even before the idle state
                        // callback.
                        if (newTop == 0) {
                            mScrollState = RecyclerView.SCROLL_STATE_IDLE
                        }
                    }
                }
        )
    }

    @VisibleForTesting
    fun scrollToFirstAnimationBag() {
        val shouldBeVisibleAtLeast = findLastVisibleItemPosition()
        for (i in shouldBeVisibleAtLeast until mMergedAdapter!!.itemCount) {
            val offset = mMergedAdapter!!.getAdapterOffsetForItem(i)
            if (offset.mAdapter is GoodsCatalogListAdapter) {
                val product: ProductInfo? = mAdapter?.getItem(offset.mLocalPosition)
                if (product != null && !TextUtils.isEmpty(product.transpImg)) {
                    binding.recyclerViewGoodsList.smoothScrollToPosition(i)
                    return
                }
            }
        }
    }

    /**
     * Returns 0 when no grid manager is set.
     */
    private fun findLastVisibleItemPosition(): Int {
        val manager =
                binding.recyclerViewGoodsList.layoutManager as GridLayoutManager?
        return manager?.findLastVisibleItemPosition() ?: 0
    }

    @VisibleForTesting
    private fun filterEvent(filterEvent: Int) {
        mAdapter?.let {
            productList.clear()
            val filteredProductList = mPageInfo.productList.filter {
                it.eventTopPage == filterEvent && !it.transpImg.isNullOrEmpty()
            }
            productList.addAll(filteredProductList)
            it.notifyProductListChanged()
        }
    }

    private fun findFirstVisibleItemPosition(): Int {
        val manager =
                binding.recyclerViewGoodsList.layoutManager as GridLayoutManager?
        return manager?.findFirstVisibleItemPosition() ?: 0
    }

    @VisibleForTesting
    private fun setDebugEvent(event: Int) {
        productList.forEach {
            if (it.transpImg.isNullOrEmpty()) return@forEach
            it.eventTopPage = event
        }
    }

    @VisibleForTesting
    private fun showEvent() {
        val startPosition = findFirstVisibleItemPosition()
        if (startPosition == RecyclerView.NO_POSITION) return
        mAdapter?.let {
            val list = productList.subList(
                    startPosition,
                    (startPosition + 12).coerceAtMost(productList.size)
            )
            list.forEach {
                DbgLog.d(
                        TAG,
                        "productId=${it.productId} eventTopPage=${it.eventTopPage} transpImg=${it.transpImg}"
                )
            }
        }
    }

    /**
     * Uses the screen name, or "search/result" for search, with a column count of 2 to match the
     * grid span count, and copies the link to productListRecorder.
     */
    internal fun updateProductListReferer() {
        mReferer.linkUrl = getScreenName()
        // 検索画面のみ特殊対応
        if (mParentScreen == "search_search") {
            mReferer.linkUrl = "search/result"
        }
        mReferer.columnCount = 2
        productListRecorder.linkUrl = mReferer.linkUrl
    }

    private var mReferer = ProductListReferer()
    override fun getReferer(): ProductListReferer = mReferer

    companion object {
        /**
         * Lives in the companion object, so every instance shares one counter.
         */
        private val debugEventCounter = AtomicInteger(0)

        // ListViewの下から何番目でロード開始するか.
        const val ADDITIONAL_LOADING_THRESHOLD = 20
        /**
         * The only message code the handler acts on.
         */
        private const val CHECK_ANIMATION = 1

        /**
         * Only the bundle arguments are restored when the system recreates the fragment; pageInfo
         * is held in pendingPageInfo and is not restored.
         */
        fun newInstance(
                pageInfoIndex: Int = -1,
                parentScreen: String = "",
                searchInfo: SearchInfo? = null,
                searchFilterIsAvailableOnly: Boolean = false,
                pageInfo: PageInfo? = null
        ): GoodsCatalogListFragment {
            return GoodsCatalogListFragment().apply {
                arguments = bundleOf(
                        "pageInfoIndex" to pageInfoIndex,
                        "parentScreen" to parentScreen,
                        "searchInfo" to searchInfo,
                        "searchFilterIsAvailableOnly" to searchFilterIsAvailableOnly
                )
                pageInfo?.let { setPageInfo(it) }
            }
        }
    }

    /**
     * Gives grid cells 8 dp-style gaps: full-span rows get none, and each half-width cell gets the
     * full margin on its outer side and half on its inner side.
     */
    inner class GridDecoration(context: Context, private val marginDp: Float) : RecyclerView.ItemDecoration() {
        /**
         * Converted to pixels with PixelUtils; if that yields 16 px, a left cell gets 16 left and
         * 8 right, a right cell 8 left and 16 right, so neighbours are 16 px apart; odd margins
         * lose a pixel to integer halving.
         */
        var margin = PixelUtils.convertDp2Px(marginDp, context).toInt()
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            // Other layout managers get no offsets.
            val manager = parent.layoutManager as? GridLayoutManager ?: return
            val spanSizeLookup = manager.spanSizeLookup ?: return
            val spanCount = manager.spanCount
            // A span size equal to the span count means the row fills the width; outRect[0, 0, 0]
            // = 0 calls Rect.set and zeroes all four sides.
            if (spanSizeLookup.getSpanSize(pos) >= spanCount) {
                // Consumes full span item have no margin because it's empty view or full span view.
                outRect[0, 0, 0] = 0
            } else {
                val adapter = mMergedAdapter ?: return
                // Even local positions get the left-column margins and odd ones the right-column
                // margins.
                if (adapter.getAdapterOffsetForItem(pos).mLocalPosition % 2 == 0) {
                    outRect.left = margin
                    outRect.right = margin / 2
                } else {
                    outRect.left = margin / 2
                    outRect.right = margin
                }
            }
        }
    }
}
