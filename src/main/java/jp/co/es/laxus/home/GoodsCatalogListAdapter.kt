/*
 * Adapts a list of ProductInfo items to a RecyclerView, creating a time-sale banner cell for items
 * with isTimeSaleBanner and a product cell for all others. The cells shown come from a working
 * copy, productList, which is rebuilt from the constructor list whenever the available-only filter
 * changes; every position refers to that copy. Time-sale countdowns run as CountDownTask timers
 * that read the remaining time from the shared repository. Each timer is tracked per holder in
 * countDownTasks so that recycling and detaching can cancel it. Favorite changes arrive through a
 * local broadcast registered on attach, which updates the matching item and triggers a payload
 * rebind.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.concurrent.TimeUnit

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FeedbackGenerator
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.load

import kotlin.math.ceil

/**
 * ラクサスの商品一覧表示に使う Adapter
 */
@Suppress("PrivatePropertyName")
class GoodsCatalogListAdapter(
    private val productListOriginal: List<ProductInfo>,
    val pageType: PageType = PageType.PRODUCT_LIST,
    val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView. The lazy repository below reads this view's context,
     * so nothing may touch repository before the adapter is attached.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Optional; while it is null, the image-ready and unbind reports are skipped through safe
     * calls.
     */
    private var productListRecorder: KarteProductListRecorder? = null

    /**
     * The list actually displayed: binding, getItem, getItemViewType and indexOf all index this
     * list, not productListOriginal. It holds the same ProductInfo references as the original, so
     * field changes such as myFavorite survive a rebuild by notifyProductListChanged.
     */
    private var productList: MutableList<ProductInfo> = mutableListOf()
    /**
     * Built once, on first access, from the application context of the attached RecyclerView;
     * every holder and timer then shares this instance.
     */
    private val repository: MainPagerRepository by lazy {
        MainPagerRepositoryModule.getMainPagerRepository(
            recyclerView.context.applicationContext as Application
        )
    }
    /**
     * Turned on only in init, for PageType.TIMESALE; it decides whether product cells show the
     * countdown area.
     */
    private var isTimeSaleListShow = false
    /**
     * Set by filter; while true, rebuilds leave out items whose isRented is true.
     */
    private var isAvailableOnly = false
    /**
     * Keyed by holder so that onViewRecycled and onDetachedFromRecyclerView can find and cancel a
     * running timer; a rebind overwrites that holder's entry with the new timer.
     */
    private val countDownTasks = mutableMapOf<RecyclerView.ViewHolder, CountDownTask>()

    /**
     * A ticking timer whose text ignores its own millisUntilFinished and formats
     * repository.untilFinishedTime instead, so the timers all display the same shared value. When
     * textView is null, ticks change nothing.
     */
    inner class CountDownTask(
        var textView: TextView?,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        // Writes no final text, so the label keeps whatever the last tick showed.
        override fun onFinish() {
            super.cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Worked example: 3,723,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3723 % 60 = 3
            // seconds, shown as "終了まで 01:02:03".
            val untilfinishedTime = repository.untilFinishedTime
            textView?.let {
                it.text = String.format(
                    "終了まで %1\$02d:%2\$02d:%3\$02d",
                    TimeUnit.MILLISECONDS.toHours(untilfinishedTime),
                    TimeUnit.MILLISECONDS.toMinutes(untilfinishedTime) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(untilfinishedTime) % 60
                )
            }
        }
    }

    /**
     * Copies the constructor list rather than using it directly, so the filter can always rebuild
     * from the untouched original.
     */
    init {
        this.productList.clear()
        this.productList.addAll(productListOriginal)
        if (pageType == PageType.TIMESALE) {
            isTimeSaleListShow = true
        }
    }

    /**
     * Panel に表示する ProductList を設定する
     */
    constructor(
        panelInfo: PanelInfo,
        pageType: PageType = PageType.PRODUCT_LIST,
        orientation: Int = RecyclerView.VERTICAL
    ) : this(
        panelInfo.productList.toMutableList(),
        pageType,
        orientation
    ) {
        // Runs after the primary constructor and all property initializers, including the null
        // initializer of panelInfo, so this value is kept. It is then handed to every click
        // callback.
        this.panelInfo = panelInfo
    }

    private val TAG = this::class.java.simpleName

    // お気に入りの取り込み
    private val notificationFavoriteChangedReceiver = object : BroadcastReceiver() {
        // Looks the item up by productId in the current, possibly filtered list and stores "1" or
        // "0" in myFavorite. The "favorite_changed" payload routes the update through the payload
        // overload of onBindViewHolder. Products not in the current list are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            intent.apply {
                val productInfo = getSerializableExtra("product_info") as ProductInfo
                val isFavorite = getBooleanExtra("favorite", false)

                indexOf(productInfo).let {
                    if (it >= 0) {
                        productList[it].myFavorite = if (isFavorite) "1" else "0"
                        notifyItemChanged(it, "favorite_changed")
                    }
                }
            }
        }
    }

    /**
     * Stays null when the primary constructor is used, so click callbacks then receive null.
     */
    private var panelInfo: PanelInfo? = null

    /**
     * Holder for ordinary product cells. Every view reference is nullable and used through safe
     * calls, so a layout lacking an id simply skips that part of binding.
     */
    inner class GoodsCatalogDataItemViewHolder(
        itemView: View,
        val listener: GoodsListClickInteface?,
        val adapter: GoodsCatalogListAdapter
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The item from the latest onBind. requestListener and onUnbind read it at call time, so
         * they see the current binding rather than the item that started an earlier load.
         */
        var productInfo: ProductInfo? = null

        val bagImage: ImageView? = itemView.findViewById(R.id.image_bag)
        /**
         * The holder's own timer, kept so that a rebind can cancel it before starting a
         * replacement.
         */
        private var countDownTask: CountDownTask? = null
        private val statusImage: ImageView? = itemView.findViewById(R.id.image_status)
        private val favoriteButton: View? = itemView.findViewById(R.id.btn_favorite)
        private val brandName: TextView? = itemView.findViewById(R.id.text_brandname)
        private val productName: TextView? = itemView.findViewById(R.id.text_productname)
        private val layoutStack: RelativeLayout? = itemView.findViewById(R.id.layout_stack_images)
        private val referenceDetail: TextView? = itemView.findViewById(R.id.text_reference_detail)
        private val referencePrice: TextView? = itemView.findViewById(R.id.text_reference_price)
        private val referencePriceInvestigating: TextView? = itemView.findViewById(R.id.text_reference_investigating)
        private val referencePriceLayout: LinearLayout? = itemView.findViewById(R.id.layout_reference_price)
        private val layoutTimesale: ConstraintLayout? = itemView.findViewById(R.id.layout_timesale)
        private val timeSaleText: TextView? = itemView.findViewById(R.id.text_timesale)
        private val eventImageView: ImageView? = itemView.findViewById(R.id.image_event)
        private val evaluateLayout: ViewGroup? = itemView.findViewById(R.id.evaluate_layout)
        private val evaluateStarsLayout: LinearLayout? = itemView.findViewById(R.id.evaluate_stars_layout)
        private val evaluateStar1: ImageView? = itemView.findViewById(R.id.evaluate_star_1)
        private val evaluateStar2: ImageView? = itemView.findViewById(R.id.evaluate_star_2)
        private val evaluateStar3: ImageView? = itemView.findViewById(R.id.evaluate_star_3)
        private val evaluateStar4: ImageView? = itemView.findViewById(R.id.evaluate_star_4)
        private val evaluateStar5: ImageView? = itemView.findViewById(R.id.evaluate_star_5)
        private val evaluateStarScore: TextView? = itemView.findViewById(R.id.evaluate_star_score)
        private val evaluateNewItem: TextView? = itemView.findViewById(R.id.evaluate_new_item)

        // Karteのためにロードされたことを通知する
        private val requestListener = object : RequestListener<Drawable> {
            // Returning false leaves failure handling to Glide; failures are not reported to the
            // recorder.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            // Reports the current item's productId to the recorder once the main image is ready.
            // Returning false lets Glide still place the drawable on the target.
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                adapter.productListRecorder?.didFinishImageLoading(productInfo?.productId)
                return false
            }
        }

        /**
         * Reinstalled on every bind so that the listeners capture the current productInfo and
         * position rather than those of a recycled cell.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun setupClickProcess(productInfo: ProductInfo, position: Int) {
            itemView.isClickable = true
            itemView.setOnClickListener {
                listener?.onClickProcessProduct(productInfo, position, adapter.panelInfo)
            }

            // Handles clicks on the favorite button; the notification at the end is sent on every
            // click, whether or not the member is logged in.
            favoriteButton?.setOnClickListener {
                DbgLog.d(TAG, "favorite: onClick! productInfo = ${productInfo.productId}")
                val referer = listener?.referer
                if (MemberInfoUtil.isMemberLogined()) {
                    // Only the change from selected to unselected is applied here. The button
                    // becomes selected only when binding reads myFavorite, in onBind or
                    // changeFavorite.
                    if (it.isSelected) {
                        // 選択状態から非選択状態に
                        it.isSelected = it.isSelected.not()
                    }
                    DbgLog.d("FavChk", "favoriteButton click1 ${it.isSelected}")
                }

                // The bag image view goes along with the product to the shared
                // BagAnimationFragment instance, and the call is skipped when there is no
                // instance.
                BagAnimationFragment.instance?.saveFavoriteAddBagImage(
                    productInfo, bagImage
                )
                // The referer is null when no listener is set.
                NotificationUtils.notifyFavoriteClicked(
                    itemView.context, productInfo,
                    referer, 0
                )
            }

            FeedbackGenerator.setDoubleActionFeedback(favoriteButton)
        }

        /**
         * Handles three score ranges: 0 or below hides the whole area, 100 or above shows at most
         * the "New" label, and anything in between shows stars and a one-decimal score. Both
         * sub-views start INVISIBLE so a recycled cell never keeps the previous mode.
         */
        private fun showEvaluateStars(evaluate: Float) {
            evaluateLayout?.visibility = View.VISIBLE
            evaluateStarsLayout?.visibility = View.INVISIBLE
            evaluateNewItem?.visibility = View.INVISIBLE
            // state is the number of half-steps left for this star: 2 or more means full, 1 means
            // half, and anything less means empty.
            fun setStarImage(imageView: ImageView?, state: Int) {
                imageView?.setImageResource(
                    when {
                        state >= 2 -> R.drawable.ic_star_on
                        state == 1 -> R.drawable.ic_star_half
                        else -> R.drawable.ic_star_off
                    }
                )
            }
            if (evaluate <= 0) {
                // 評価点0のため、何も表示しない
                evaluateLayout?.visibility = View.GONE
            } else if (evaluate >= 100) {
                // toInt truncates, so any value from 101.0 to below 102 shows "New", while 100 or
                // 102 and above show neither stars nor label.
                if (evaluate.toInt() == 101) {
                    // 101点は「New」表示
                    evaluateNewItem?.visibility = View.VISIBLE
                } else {
                    // それ以外の三桁得点の時は表示なし
                }
            } else {
                evaluateStarsLayout?.visibility = View.VISIBLE
                // Each star consumes two half-steps. For 3.3: 6.6 rounds to 7, so stars 1 to 3 get
                // 7, 5 and 3 (full), star 4 gets 1 (half) and star 5 gets -1 (empty). rint rounds
                // halves to even, so 2.25 gives 4.5, then 4, which is exactly two full stars.
                Math.rint((evaluate * 2).toDouble()).toFloat().toInt().let {
                    setStarImage(evaluateStar1, it)
                    setStarImage(evaluateStar2, it - 2)
                    setStarImage(evaluateStar3, it - 4)
                    setStarImage(evaluateStar4, it - 6)
                    setStarImage(evaluateStar5, it - 8)
                }
                // Rounds to one decimal, for example 3.26 becomes 32.6, then 33, then 3.3.
                evaluateStarScore?.text =
                    "${Math.rint((evaluate * 10).toDouble()).toFloat() / 10}"
            }
        }

        /**
         * Starts by making the price views and the favorite button visible, then hides parts of
         * them according to the first matching case below.
         */
        private fun showReferencePrice(productInfo: ProductInfo) {
            favoriteButton?.visibility = View.VISIBLE

            referencePriceLayout?.visibility = View.VISIBLE
            referenceDetail?.visibility = View.VISIBLE
            referencePrice?.visibility = View.VISIBLE

            // A value that cannot be converted becomes -1 and falls into the hiding branch.
            val remains = try {
                productInfo.amount.toInt()
            } catch (e: Exception) {
                -1
            }

            when {
                // Checked first, so for such users the price area is hidden even when the item has
                // a valid amount.
                MemberInfoUtil.isServiceInUser() -> {
                    referencePriceLayout?.visibility = View.GONE
                }
                // For ids with this prefix, the favorite button is made INVISIBLE rather than
                // GONE, so it still takes up its space.
                productInfo.productId.startsWith("99999999") -> {
                    referencePriceLayout?.visibility = View.GONE
                    favoriteButton?.visibility = View.INVISIBLE
                }
                // The price shown is ceil(remains / 10000), for example 125000 becomes 12.5 and
                // then 13, and 10000 stays 1.
                remains > 0 -> {
                    // 価格表示
                    referencePrice?.text =
                        itemView.context.getString(
                            R.string.listitem_goods_catalog_cellhalf_currency,
                            (ceil(remains / 10000.0)).toInt()
                        )
                    referencePriceLayout?.visibility = View.VISIBLE
                }
                // Swaps the price text for the investigating label; onBind has already hidden that
                // label beforehand, so a previous binding cannot leave it showing.
                remains == 0 -> {
                    // 価格調査中 表示
                    referencePriceInvestigating?.visibility = View.VISIBLE
                    referencePrice?.visibility = View.GONE
                }
                else -> {
                    // 無効数字。消去。
                    referencePriceLayout?.visibility = View.GONE
                }
            }
        }

        /**
         * Used by the payload rebind; a null myFavorite counts as "0", so the button is
         * unselected.
         */
        fun changeFavorite() {
            favoriteButton?.isSelected = (productInfo?.myFavorite ?: "0").toInt() > 0
            DbgLog.d(TAG, "favoriteButton click2 ${favoriteButton?.isSelected}")
        }

        /**
         * A null item hides the whole cell but keeps its space; otherwise every view is reset and
         * filled from the item.
         */
        fun onBind(productInfo: ProductInfo?, position: Int) {
            this.productInfo = productInfo
            this.productInfo?.run {
                itemView.visibility = View.VISIBLE
                eventImageView?.visibility = View.INVISIBLE
                bagImage?.visibility = View.VISIBLE
                bagImage?.let {
                    it.visibility = View.VISIBLE
                    // Loads the image only when a URL is present.
                    if (!mainImg.isNullOrEmpty()) {
                        it.load(this.mainImg, requestListener)
                    }
                    it.alpha = 1f
                    it.visibility = View.VISIBLE
                }
                statusImage?.let {
                    // Horizontal lists never show the status image, even when a URL exists.
                    if (statusImg.isNullOrEmpty() || (adapter.orientation == RecyclerView.HORIZONTAL)) {
                        statusImage.visibility = View.INVISIBLE
                    } else {
                        statusImage.visibility = View.VISIBLE
                        it.load(this.statusImg)
                    }
                }

                // Only TIMESALE adapters show a countdown; all others hide the time-sale area.
                if (isTimeSaleListShow) {
                    // TimeSale 処理
                    val timeInfo = repository.getTimeSaleInfo()
                    // A missing info object or a non-positive count hides the area. The countdown
                    // further needs a remaining time above 0.
                    if ((timeInfo?.counts ?: 0L) > 0L) {
                        layoutTimesale?.visibility = View.VISIBLE
                        timeSaleText?.visibility = View.VISIBLE
                        // カウントダウン start
                        if (timeSaleText != null && repository.untilFinishedTime > 0) {
                            // Stops the previous timer of this holder so that two timers never
                            // write to the same text view.
                            countDownTask?.cancel()
                            CountDownTask(
                                timeSaleText, repository.untilFinishedTime,
                                TimeUnit.SECONDS.toMillis(1)
                            ).also {
                                it.start()
                                countDownTask = it
                                // Recorded in the adapter map so that recycling or detaching can
                                // cancel it.
                                countDownTasks[this@GoodsCatalogDataItemViewHolder] = it
                            }
                        }
                    } else {
                        layoutTimesale?.visibility = View.GONE
                        timeSaleText?.visibility = View.GONE
                    }
                } else {
                    layoutTimesale?.visibility = View.GONE
                    timeSaleText?.visibility = View.GONE
                }

                // Qualified because, inside run, bare brandName and productName refer to the
                // ProductInfo properties.
                this@GoodsCatalogDataItemViewHolder.brandName?.text = this.brandName
                this@GoodsCatalogDataItemViewHolder.productName?.text = this.productName
                // Resets the price views before showReferencePrice, which never hides the
                // investigating label itself.
                referencePriceInvestigating?.visibility = View.GONE
                referencePrice?.visibility = View.VISIBLE

                showReferencePrice(this)
                showEvaluateStars(this.evaluate)

                // Any myFavorite value above 0 selects the button.
                favoriteButton?.isSelected = (this.myFavorite.toInt() > 0)

                // スタック画像
                layoutStack?.removeAllViews()
                // Existing images are removed first so that a recycled cell does not pile them up;
                // each URL adds one new ImageView.
                stackImgUrlList?.forEach {
                    layoutStack?.run {
                        val newImageView = ImageView(this.context)
                        this.addView(newImageView)
                        newImageView.load(it)
                    }
                }

                // Called last, after all views are filled, with the bound item and its adapter
                // position.
                setupClickProcess(this, position)
            } ?: itemView.apply {
                // No Data
                visibility = View.INVISIBLE
            }
        }

        /**
         * Called from onViewRecycled; removes the last bound productId from the recorder.
         */
        fun onUnbind() {
            productListRecorder?.removeItem(productInfo?.productId)
        }
    }

    /**
     * Holder for banner cells: a thumbnail plus a countdown driven by the same shared remaining
     * time.
     */
    inner class GoodsCatalogTimeSaleEventViewHolder(
        itemView: View,
        val listener: GoodsListClickInteface?,
        val adapter: GoodsCatalogListAdapter
    ) : RecyclerView.ViewHolder(itemView) {
        private var countDownTask: CountDownTask? = null
        private val countDownArrival: TextView? = itemView.findViewById(R.id.text_countdown_arrival)
        private val eventImageView: ImageView? = itemView.findViewById(R.id.image_event)
        /**
         * The thumbnail loads only for a non-null item with a thumbnail; the countdown and click
         * listener are set up regardless.
         */
        fun onBind(productInfo: ProductInfo?, position: Int) {
            productInfo?.run {
                this.thumbnailImg?.let {
                    eventImageView?.load(it)
                }
            }

            // カウントダウン開始
            val untilFinishedTime = repository.untilFinishedTime
            // With no remaining time, the label is made INVISIBLE and no timer is started.
            if (untilFinishedTime > 0) {
                countDownArrival?.visibility = View.VISIBLE
                DbgLog.d(
                    "GoodsCatalogListAdapter",
                    "GoodsCatalogDataItemViewHolder　countDownArrival excute untilFinishedTime = $untilFinishedTime"
                )
                // Cancels this holder's earlier timer before replacing it.
                countDownTask?.cancel()
                CountDownTask(
                    countDownArrival,
                    untilFinishedTime,
                    TimeUnit.SECONDS.toMillis(1)
                ).also {
                    it.start()
                    countDownTask = it
                    countDownTasks[this@GoodsCatalogTimeSaleEventViewHolder] = it
                }
            } else {
                countDownArrival?.visibility = View.INVISIBLE
            }

            itemView.isClickable = true
            itemView.setOnClickListener {
                // The item may be null here, and it is passed to the listener as is.
                listener?.onClickProcessProduct(productInfo, position, adapter.panelInfo)
            }
        }
    }


    /**
     * Handed to each holder when it is created, so setting a new listener affects only holders
     * created afterwards.
     */
    private var listener: GoodsListClickInteface? = null

    fun setOnItemClickListener(listener: GoodsListClickInteface?) {
        this.listener = listener
    }

    fun setProductListRecorder(productListRecorder: KarteProductListRecorder) {
        this.productListRecorder = productListRecorder
    }

    companion object {
        /**
         * View type values: banner items use 1 and all other items use 0.
         */
        private const val TIME_SALE_TOP_ITEM = 1
        private const val BAG_ITEM = 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = productList[position]

        return if (item.isTimeSaleBanner) {
            TIME_SALE_TOP_ITEM
        } else {
            BAG_ITEM
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    fun getItem(position: Int) = productList[position]

    /**
     * Dispatches by holder class; holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is GoodsCatalogDataItemViewHolder) {
            holder.onBind(productList[position], position)
        } else if (holder is GoodsCatalogTimeSaleEventViewHolder) {
            holder.onBind(productList[position], position)
        }
    }

    /**
     * Banner items always use the time-sale top layout. Product cells pick their layout from
     * pageType, and every page type other than the two listed uses the half-width cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TIME_SALE_TOP_ITEM) {
            return GoodsCatalogTimeSaleEventViewHolder(
                inflater.inflate(
                    R.layout.listitem_goods_catalog_time_sale_top, parent, false
                ),
                listener,
                this
            )
        } else {
            return GoodsCatalogDataItemViewHolder(
                when (pageType) {
                    PageType.TIMESALE ->
                        inflater.inflate(
                            R.layout.listitem_timesale_cellhalf, parent, false
                        )
                    PageType.PRODUCT_LIST_SIMILAR_BAGS ->
                        inflater.inflate(
                            R.layout.listitem_goods_catalog_cell_one_third, parent, false
                        )
                    else -> inflater.inflate(
                        R.layout.listitem_goods_catalog_cellhalf, parent, false
                    )
                },
                listener,
                this
            )
        }
    }

    /**
     * Always rebuilds from productListOriginal and then refreshes every row, so positions handed
     * out earlier may no longer match.
     */
    fun notifyProductListChanged() {
        if (isAvailableOnly) {
            productList.clear()
            productList.addAll(
                productListOriginal.filter { it.isRented.not() }
            )
        } else {
            productList.clear()
            productList.addAll(productListOriginal)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the new item count. For example, 10 original items with 3 rented give 7 when checked
     * and 10 when unchecked.
     */
    fun filter(isChecked: Boolean): Int {
        isAvailableOnly = isChecked
        notifyProductListChanged()
        return productList.size
    }

    /**
     * RecyclerViewに登録
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Paired with the unregistration in onDetachedFromRecyclerView; also stores the view that
        // the lazy repository needs.
        super.onAttachedToRecyclerView(recyclerView)
        LocalBroadcastManager.getInstance(recyclerView.context).registerReceiver(
            notificationFavoriteChangedReceiver, IntentFilter("LB_FavoriteChanged")
        )
        this.recyclerView = recyclerView
    }

    /**
     * RecyclerViewから削除
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops every timer still running so none outlives the list.
        countDownTasks.values.forEach { it.cancel() }
        countDownTasks.clear()
        LocalBroadcastManager.getInstance(recyclerView.context).unregisterReceiver(
            notificationFavoriteChangedReceiver
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Cancels and forgets this holder's timer; holders without one are unaffected.
        countDownTasks.remove(holder)?.cancel()

        if (holder is GoodsCatalogDataItemViewHolder) {
            holder.onUnbind()
        }
    }

    /**
     * productId が一致する商品の位置を返す。無ければ -1
     */
    fun indexOf(productInfo: ProductInfo): Int {
        val fixedProductId = productInfo.productId
        var result = -1
        // Matches on productId only and returns the position of the first match in the current
        // list, or -1, which the favorite receiver skips.
        for (t in productList) {
            if (t.productId == productInfo.productId) {
                result = productList.indexOf(t)
                break
            }
        }

        return result
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload refreshes only the favorite button first. The full bind then runs
        // anyway, so onBind sets the button again from myFavorite.
        if (holder is GoodsCatalogDataItemViewHolder &&
            payloads.any()
        ) {
            holder.changeFavorite()
        }
        onBindViewHolder(holder, position)
    }
}
