/*
 * Backs one page of a paged home screen, picked by the assisted index, by turning the repository's
 * page-list load state into two UI state flows. uiState tracks the whole page list, while
 * pageUiState tracks one page held in _latestPageInfo. That page is seeded from the list on the
 * first successful load or set by setPageInfo. Refresh and paging methods then replace it with
 * modified copies. The class also records when each tab URL was last opened, to tell whether its
 * content has changed since, and passes talk count, link, scroll and privacy calls through to the
 * two repositories.
 */
package jp.co.es.laxus.home

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.PageListResponse
import jp.co.es.laxus.api.response.PanelListResponse
import jp.co.es.laxus.api.response.PrivacyPolicyResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.onboarding.LoginRepository
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainPagerViewModel @AssistedInject constructor(
    application: Application,
    private val repository: MainPagerRepository,
    private val loginRepository: LoginRepository,
    @Assisted val index: Int
) : AndroidViewModel(application) {
    /**
     * Tag for the DbgLog calls in the uiState mapping.
     */
    private val TAG = MainPagerViewModel::class.java.simpleName

    companion object {
        /**
         * The factory ignores the requested modelClass and always builds through
         * assistedFactory.create(index), casting the result to T, so the index reaches the
         * instance even though the framework knows nothing of it.
         */
        fun provideFactory(
            assistedFactory: MainPagerViewModelFactory,
            index: Int
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(index) as T
            }
    }

    /**
     * The same repository flow also feeds pageUiState and the allPages getter, so all three see
     * one load state.
     */
    private val pageListResponse: StateFlow<Async<Result<PageListResponse>>> =
        repository.pageListResponse

    /**
     * Because of SharingStarted.Eagerly, mapping starts at construction in viewModelScope rather
     * than on first collection; the initial value stands until the first mapped emission.
     */
    val uiState: StateFlow<MainPageListUiState> = pageListResponse.map { async: Async<Result<PageListResponse>> ->
        DbgLog.d(TAG, "uiState $async")
        val uiState: MainPageListUiState = when (async) {
            is Async.Uninitialized -> MainPageListUiState(unInitialized = true)
            is Async.Loading -> MainPageListUiState(unInitialized = false, isLoading = true)
            is Async.Success -> {
                // 処理成否
                async.data.fold(
                    onSuccess = { pageListResponse: PageListResponse ->
                        MainPageListUiState(
                            unInitialized = false,
                            pageListResponse = pageListResponse
                        )
                    },
                    onFailure = { throwable: Throwable ->
                        MainPageListUiState(
                            unInitialized = false,
                            isError = true,
                            exception = throwable
                        )
                    }
                )
            }
            is Async.Failure -> {
                // A failed Result inside Success maps to isError; only this branch sets
                // isTimeOut.
                MainPageListUiState(
                    unInitialized = false,
                    isLoading = false,
                    isTimeOut = true
                )
            }
        }
        uiState
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = MainPageListUiState(true)
    )

    /**
     * Exposed straight from the repository; currentPage reads its value to pick the page shown.
     */
    val currentPosition = repository.currentPosition
    val scrollState = repository.scrollState

    /**
     * Null until pageUiState seeds it or setPageInfo is called; every refresh and paging method
     * below does nothing while it is null.
     */
    private val _latestPageInfo = MutableStateFlow<PageInfo?>(null)

    /**
     * Re-evaluated whenever either source emits. On a successful load with no page yet, the lambda
     * writes the page into _latestPageInfo and emits initLoad. That write re-triggers combine,
     * which then emits MainPagerUiState(pageInfo = ...).
     */
    val pageUiState: StateFlow<MainPagerUiState> = combine(
        repository.pageListResponse,
        _latestPageInfo,
        { async, pageInfo ->
            when (async) {
                is Async.Uninitialized, Async.Loading -> MainPagerUiState(initLoad = true)
                is Async.Success -> {
                    // 処理成否
                    async.data.fold(
                        onSuccess = { pageListResponse: PageListResponse ->
                            if (pageInfo == null) {
                                // 状態復元呼び出し後初回報知
                                if (index >= 0) {
                                    // getOrNull avoids an index error: with index 2 and only two
                                    // pages, current is null, nothing is seeded and the state
                                    // stays initLoad.
                                    val current: PageInfo? = pageListResponse.pageList.getOrNull(index)
                                    _latestPageInfo.value = current
                                }
                                MainPagerUiState(initLoad = true)
                            } else {
                                // 状態復元呼び出し後２回以降報知
                                MainPagerUiState(pageInfo = pageInfo)
                            }
                        },
                        onFailure = { _: Throwable ->
                            MainPagerUiState(isError = true)
                        }
                    )
                }
                is Async.Failure -> {
                    // An outer Async.Failure yields initLoad = false without isError, unlike a
                    // failed Result inside Success.
                    MainPagerUiState(initLoad = false)
                }
            }
        }
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = MainPagerUiState(initLoad = true)
    )

    /**
     * Written only by getTalkCount; showTalkBadgeAsync sets its view directly and leaves this flow
     * alone.
     */
    private val _talkCount = MutableStateFlow(0)
    val talkCount: StateFlow<Int> = _talkCount

    //  アプリ起動中保持データ
    //--------------------------------------------------
    // 時間売りポップアップパラメータ
    val timeSaleInfo: TimeSaleInfo? = repository.getTimeSaleInfo()
    /**
     * Read once from the repository at construction; the shown code never writes changes to these
     * two vars back to it.
     */
    var untilFinishedTime: Long = repository.untilFinishedTime
    var timeSalePopUpEnd: Boolean = repository.timeSalePopUpEnd


    //  状態復元
    //--------------------------------------------------
    fun setPageInfo(pageInfo: PageInfo) {
        // A new instance is stored rather than the caller's object, and a non-null value moves
        // pageUiState from seeding to showing this page.
        val copyPageInfo: PageInfo = pageInfo.copy()
        _latestPageInfo.value = copyPageInfo
    }

    // URL押下時アクセス状態管理
    fun setTabAccessDate(linkUrl: String) {
        // Read-modify-write of the whole map: the URL is the key, the value is epoch milliseconds,
        // and a repeat visit overwrites the earlier time.
        val tabAccessMap = repository.getTabAccessMap().toMutableMap()
        val time = System.currentTimeMillis()
        tabAccessMap[linkUrl] = time
        repository.setTabAccessMap(tabAccessMap)
    }

    // URL押下時アクセス状態取得
    fun getTabAccessDate(linkUrl: String): Date {
        // A URL that was never recorded gives 0, the epoch start, so any parsable update time
        // later than that counts as updated.
        val prev: Long = repository.getTabAccessMap()[linkUrl] ?: 0
        val time = Calendar.getInstance().let {
            // The zone does not change the instant; the returned Date holds the same milliseconds
            // as prev.
            it.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            it.timeInMillis = prev
            it.time
        }
        return time
    }

    // タブ内容の更新有無を判定
    // 第2引数に最終更新日を渡す
    // 戻り値　true -> 変更あり
    //        false -> 変更なし
    fun isTabContentUpdated(linkUrl: String, lastUpdatedAt: String): Boolean {
        // An empty update time is treated as no change, without parsing.
        if (lastUpdatedAt.isEmpty()) return false

        try {
            // The string is read as Tokyo local time. A string that does not match the pattern
            // throws, is swallowed by the catch, and the method returns false.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            val lastUpdated = simpleDateFormat.parse(lastUpdatedAt)
            val lastAccess = getTabAccessDate(linkUrl)
            // The comparison is strict, so an update at exactly the recorded access time counts as
            // unchanged.
            return lastUpdated != null && lastUpdated > lastAccess
        } catch (e: Exception) {
        }

        return false
    }

    //  ユーザアクション
    //--------------------------------------------------
    // スクロール状態を通知する
    fun notifyScrollStateChanged(
        pageName: String,
        lastVisiblePosition: Int,
        totalProductCount: Int,
        scrollState: Int? = null
    ) {
        // Bundles the arguments into a ScrollState for the repository; state stays null unless the
        // caller passes one.
        repository.notifyScrollStateChanged(
            ScrollState(
                pageName = pageName,
                lastVisiblePosition = lastVisiblePosition,
                totalProductCount = totalProductCount,
                state = scrollState
            )
        )
    }

    // 現在のページを設定する
    fun setCurrentPosition(position: Int) {
        // Later reads of currentPage and sendViewEvent use this position.
        repository.setCurrentPosition(position)
    }

    //  API
    //--------------------------------------------------
    // タイムセール最終通知日時
    fun getLastTimeSalePushDate(): String = repository.getLastTimeSalePushDate()
    fun saveLastTimeSalePushDate(lastPushDate: String) =
        repository.saveLastTimeSalePushDate(lastPushDate)

    // パネルリスト更新
    suspend fun refreshPanelList(url: String): Unit {
        // 現在位置に対応するデータを再設定する
        repository.getPanelList(url = url).onSuccess { panelListResponse: PanelListResponse ->
            val current: PageInfo = _latestPageInfo.value ?: return@onSuccess
            // Only panelList is replaced; a failed call or a missing current page leaves the state
            // as it was.
            val copyPageInfo: PageInfo = current.copy(panelList = panelListResponse.panelList)
            _latestPageInfo.value = copyPageInfo
        }
    }

    // 商品リスト更新
    suspend fun refreshProductList(url: String): Unit {
        // 現在位置に対応するデータを再設定する
        repository.getProductList(url = url).onSuccess { productListResponse: ProductListResponse ->
            val current: PageInfo = _latestPageInfo.value ?: return@onSuccess
            // Unlike getAdditionalProductList, this replaces the product list outright and resets
            // the paging and count fields from the response.
            val copyPageInfo: PageInfo = current.copy(
                nextUrl = productListResponse.nextUrl,
                recommend = productListResponse.recommend,
                productList = productListResponse.productList,
                tickerList = productListResponse.tickerList,
                totalProductCount = productListResponse.totalProductCount
            )
            _latestPageInfo.value = copyPageInfo
        }
    }

    // 商品一覧追加処理
    suspend fun getAdditionalProductList(nextUrl: String) {
        // Appends rather than replaces: 20 held plus 20 fetched gives 40. preNextUrl keeps the URL
        // just fetched, and nextUrl comes from the response.
        repository.getProductList(url = nextUrl).onSuccess { productListResponse: ProductListResponse ->
            val current: PageInfo = _latestPageInfo.value ?: return@onSuccess
            // 商品一覧追加
            val newProductList = current.productList + productListResponse.productList

            val copyPageInfo = current.copy(
                preNextUrl = nextUrl,
                nextUrl = productListResponse.nextUrl,
                productList = newProductList,
                tickerList = productListResponse.tickerList,
                recommend = productListResponse.recommend,
                totalProductCount = productListResponse.totalProductCount
            )
            _latestPageInfo.value = copyPageInfo
        }
    }

    // 商品一覧 検索結果の一覧追加処理
    suspend fun getAdditionalSearchProductList(nextUrl: String, searchInfo: SearchInfo) {
        repository.getAdditionalSearchProductList(nextUrl, searchInfo)
            .onSuccess { pageInfo: PageInfo ->
                val current: PageInfo = _latestPageInfo.value ?: return@onSuccess
                val newProductList = current.productList + pageInfo.productList

                // Only the list and the two URLs change; tickerList, recommend and
                // totalProductCount keep the current page's values.
                val copyPageInfo: PageInfo = current.copy(
                    preNextUrl = nextUrl,
                    nextUrl = if (pageInfo.productList.isNotEmpty()) pageInfo.nextUrl else "",    // 次の商品一覧を検索できるようにする
                    productList = newProductList
                )
                _latestPageInfo.value = copyPageInfo
            }
    }

    // 商品一覧取得
    suspend fun getProductList(url: String): Result<ProductListResponse> =
        repository.getProductList(url = url)

    // AppLink情報取得
    suspend fun getAppLink(linkUrl: String): Result<PanelInfo> =
        repository.getAppLink(linkUrl = linkUrl)

    // グローバルナビゲーションレスポンス取得
    val allPages: PageListResponse?
        get() = (pageListResponse.value as? Async.Success)?.data?.getOrNull()

    // 現在の表示ページ取得
    val currentPage: PageInfo?
        get() = allPages?.pageList?.getOrNull(currentPosition.value)

    // トーク件数バッジ表示
    fun showTalkBadgeAsync(textView: TextView?) {
        // Runs in viewModelScope, so it is cancelled with the ViewModel. A failed count leaves the
        // view untouched, and a count of 0 hides the view but still sets its text to "0".
        viewModelScope.launch {
            loginRepository.getTalkCount().onSuccess { count: Int ->
                textView?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                textView?.text = count.toString()
            }
        }
    }

    // view event
    fun sendViewEvent() {
        // Sends the view event only when a current page exists and SinglePgFmtUtils.getFragment()
        // returns null.
        val currentPage = this.currentPage ?: return
        val currentFragment = SinglePgFmtUtils.getFragment()
        if (currentFragment != null) {
            return
        }

        KarteUtils.view(currentPage.linkUrl, currentPage.pageName)
    }

    /**
     * Passes straight to the repository; the caller receives its Result unchanged.
     */
    suspend fun updatePrivacyApproval(
        member_id: String,
        is_approval: Int,
        p_version: Int?
    ): Result<PrivacyPolicyResponse> = repository.updatePrivacyApproval(
        member_id = member_id,
        is_approval = is_approval,
        p_version = p_version
    )

    /**
     * On failure, talkCount keeps its previous value.
     */
    suspend fun getTalkCount() {
        loginRepository.getTalkCount().onSuccess { count: Int ->
            _talkCount.value = count
        }
    }

}
