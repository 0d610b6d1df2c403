/*
 * Repository that the home pager layer calls for page, panel, product, time-sale and app-link data
 * through remote data sources, and for bag-animation, tab-access and push-date settings through
 * the local data source. It exposes StateFlows for the current page position, scroll state and
 * favorite time sales, which callers update through setter methods. getTimeSaleList stores fetched
 * time sales and, outside the favorite category, restarts a countdown whose finish posts a
 * banner-deletion notification. refreshPageList reloads the remote page list first and then reads
 * pageListResponse to find the product URL used to update the bag-animation interval.
 */
package jp.co.es.laxus.home

import android.content.Context
import android.os.CountDownTimer
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.search.SearchRemoteDataSource
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MainPagerRepository(
    private val context: Context,
    private val remoteDataSource: MainPagerRemoteDataSource,
    private val localDataSource: MainPagerLocalDataSource,
    private val searchRemoteDataSource: SearchRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) {

    companion object {
        private val TAG = MainPagerRepository::class.java.simpleName
    }

    /**
     * Shared directly from the remote data source, so refreshPageList reads whatever that source
     * stored last.
     */
    val pageListResponse = remoteDataSource.pageListResponse

    private val _currentPosition = MutableStateFlow(0)
    val currentPosition: StateFlow<Int> = _currentPosition

    private val _scrollState = MutableStateFlow(ScrollState())
    val scrollState: StateFlow<ScrollState> = _scrollState

    private val _favoriteTimeSaleInfoList = MutableStateFlow<List<TimeSaleInfo>>(listOf())
    val favoriteTimeSaleInfoList: StateFlow<List<TimeSaleInfo>> = _favoriteTimeSaleInfoList

    /**
     * Holds the non-favorite time sales; it is private and read only through getTimeSaleInfo,
     * which returns the first entry or null when the list is empty.
     */
    private val _timeSaleInfoList = MutableStateFlow<List<TimeSaleInfo>>(listOf())

    /**
     * Keeps at most one countdown alive, because getTimeSaleList cancels the old task before
     * storing a new one.
     */
    private var countDownTask: CountDownCompleteTask? = null

    /**
     * Written with the remaining milliseconds on each countdown tick, and keeps its last value
     * after the timer is cancelled or finishes.
     */
    var untilFinishedTime: Long = 0L

    var timeSalePopUpEnd: Boolean = false

    fun checkIfBagAnimationIntervalChanged(newInterval: Long) =
        localDataSource.checkIfBagAnimationIntervalChanged(newInterval)

    suspend fun getAdditionalSearchProductList(nextUrl: String, searchInfo: SearchInfo) = searchRemoteDataSource
        .searchProducts(nextUrl, searchInfo)

    suspend fun getAppLink(linkUrl: String) =
        remoteDataSource.getAppLink(linkUrl)

    var bagAnimationInterval: Long
        get() = localDataSource.bagAnimationInterval
        set(value) { localDataSource.bagAnimationInterval = value }

    var bagAnimationSetting: Boolean
        get() = localDataSource.getBagAnimationSetting()
        set(value) = localDataSource.setBagAnimationSetting(value)

     fun getLastTimeSalePushDate(): String {
        return localDataSource.getLastTimeSalePushDate()
    }

    suspend fun getPanelList(url: String) =
        remoteDataSource.getPanelList(url)

    suspend fun getProductList(url: String) =
        remoteDataSource.getProductList(url)

    fun getTimeSaleInfo(): TimeSaleInfo? = _timeSaleInfoList.value.getOrNull(0)

    fun getTabAccessMap() = localDataSource.getTabAccessMap()

    fun setTabAccessMap(map: Map<String, Long>) {
        localDataSource.setTabAccessMap(map)
    }

    /**
     * Category 1 fills the favorite list; any other value fills the main list and may start a
     * countdown. A failed result leaves both lists untouched, while a success with null
     * time_recommends clears the target list.
     */
    suspend fun getTimeSaleList(category: Int = 0) =
        run {
            DbgLog.d(TAG, "getTimeSaleList start")
            remoteDataSource.getTimeSaleList(category)
        }.also {
            if (!it.isFailure) {
                if (category == 1) {
                    _favoriteTimeSaleInfoList.value = it.getOrNull()?.time_recommends ?: listOf()
                } else {
                    _timeSaleInfoList.value = it.getOrNull()?.time_recommends ?: listOf()
                    val info = _timeSaleInfoList.value.getOrNull(0)
                    // Only a first entry with positive counts starts a timer; for example, counts
                    // = 90 gives a 90,000 ms timer ticking every 1000 ms. A zero count or an empty
                    // list leaves any earlier timer running.
                    if (info != null && info.counts > 0) {
                        countDownTask?.cancel() // 終了カウントタスクの再生
                        val task = CountDownCompleteTask(info.counts * 1000, 1000)

                        task.start()
                        countDownTask = task

                        DbgLog.d(TAG, "getTimeSaleList count down started. counts = ${info.counts}")
                    }
                }

            }
        }

    suspend fun refreshPageList() {

        remoteDataSource.refreshPageList()

        // Returns without changes when the response is not a success or carries no page list.
        val pageList = (pageListResponse.value as? Async.Success)?.data?.getOrNull()?.pageList ?: return

        // 設定値がデフォルトの場合のみ通信し更新
        if (bagAnimationInterval == 0L) {
            // pageId が 20 のページの URL を取得
            val url = pageList.filter { it.pageId == 20 }.firstOrNull()?.url ?: return

            // 商品一覧の取得
            val result = getProductList(url)

            // A failed product fetch leaves the stored interval as it is; on success the fetched
            // interval is handed to the local source's change check.
            if (!result.isFailure) {
                checkIfBagAnimationIntervalChanged(result.getOrThrow().bagAnimationInterval)
            }
        }

    }

    /**
     * Observers of scrollState are only notified when the new value differs from the current one,
     * because StateFlow skips equal values.
     */
    fun notifyScrollStateChanged(scrollState: ScrollState) {
        _scrollState.value = scrollState
    }

    fun printDebugBagAnimation() = localDataSource.printDebugBagAnimation()

    /**
     * タイムセール通知の最終プッシュ日時を保存する
     * @param lastPushDate 入力した文字列をそのまま保存
     */
    fun saveLastTimeSalePushDate(lastPushDate: String) {
        localDataSource.saveLastTimeSalePushDate(lastPushDate)
    }

    fun setBagAnimationPeriodStart(time: Long) = localDataSource.setBagAnimationPeriodStart(time)


    fun setCurrentPosition(position: Int) {
        _currentPosition.value = position
    }

    fun isBagAnimationPeriodOver() = localDataSource.isBagAnimationPeriodOver

    suspend fun updatePrivacyApproval(member_id: String, is_approval: Int, p_version: Int?) =
        remoteDataSource.updatePrivacyApproval(member_id, is_approval, p_version)

    fun setBagAnimationPeriodStart() = localDataSource.setBagAnimationPeriodStart()

    /**
     * Inner class, so its ticks write this repository's untilFinishedTime and its finish uses the
     * repository's context.
     */
    inner class CountDownCompleteTask(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        // Runs once when the time runs out; the banner deletion is requested before the timer is
        // cancelled.
        override fun onFinish() {
            // タイムセール終了時にバナーを削除する
            NotificationUtils.notifyDeleteTimeSaleBanner(context, true)
            DbgLog.d("CountDownCompleteTask", "NotificationUtils.notifyDeleteTimeSaleBanner execute ")

            // カウントダウンを止める
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // 終了までの残り時間を保持
            untilFinishedTime = millisUntilFinished
        }
    }

}
