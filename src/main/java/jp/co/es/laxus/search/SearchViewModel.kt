/*
 * Holds the state and actions behind the search screens: keyword suggestions, the
 * brand/category/size/color/weight picker, the current SearchInfo, history, sort order and similar
 * products. Parameters arrive from repository.searchParamsStream through two mapped flows; the
 * first also caches popular and suggest keywords, and both feed StateFlows started eagerly in
 * viewModelScope. The picker depends on an order of steps: set _searchType, let originalParams
 * rebuild the options and reload the selection from _searchInfo, edit the selection, then call
 * updateSearchFilter to write it back. Navigation goes through MainActivity.instance,
 * NavController routes and SinglePgFmtUtils, and several taps are reported to KarteUtils as
 * search_click events.
 */
package jp.co.es.laxus.search

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchHistory
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.SoftKeyUtils
import jp.co.es.laxus.utils.StringUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    application: Application,
    private val repository: SearchRepository,
) : AndroidViewModel(application) {

    /**
     * 検索パラメータを更新
     */
    init {
        // Runs once per ViewModel instance; because it runs in viewModelScope, the refresh is
        // cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            repository.refreshSearchParams()
        }
    }

    /**
     * Log tag passed to DbgLog in originalParams and searchSimilarProducts.
     */
    private val TAG: String = SearchViewModel::class.java.simpleName

    /**
     * Caches of the last loaded search parameters, written only by _searchParamsResponse;
     * onQueryTextChange reads them, so before the first load both the popular list and the
     * suggestions are empty.
     */
    private var popularKeywords: List<SearchParam> = emptyList()
    private var suggestKeywords: List<SearchParam> = emptyList()

    /**
     * Keyword list shown under the search box. It holds the popular keywords while the query is
     * empty and up to MAX_SUGGEST_ITEMS filtered suggestions otherwise; _currentMode tells which
     * of the two it holds.
     */
    private val _currentKeywordList = MutableStateFlow<List<SearchParam>>(mutableListOf())
    private val _currentMode = MutableStateFlow(SearchItem.SearchType.SEARCH_ITEM_KEYWORD)
    private val MAX_SUGGEST_ITEMS = 10

    private val _searchParamsResponse: Flow<Async<SearchParamsResponse>> =
        repository.searchParamsStream.map {
            // A null value from the stream means the parameters are not loaded yet, so it maps to
            // Loading.
            when (it) {
                null -> {
                    Async.Loading
                }
                else -> {
                    // Side effect on every non-null emission: the caches are refreshed and the
                    // visible list is reset to the popular keywords, even while a query is being
                    // typed. This is a cold mapped flow collected by both suggestUiState and
                    // originalParams, so this block runs once per collector for each emission.
                    popularKeywords = it.searchPopularKeywords
                    suggestKeywords = it.searchSuggestKeywords
                    _currentKeywordList.value = popularKeywords.toMutableList()
                    Async.Success(it)
                }
            }
        }

    /**
     * combine emits only after every source has emitted, so this stays at the default
     * SearchKeywordUiState until the parameter stream produces a value. Collecting
     * _searchParamsResponse here is also what runs its keyword-caching step; the resulting state
     * is built from the mode and the keyword list alone.
     */
    val suggestUiState: StateFlow<SearchKeywordUiState> =
        combine(_searchParamsResponse, _currentKeywordList, _currentMode) {
                async,
                keywordList,
                mode ->
            SearchKeywordUiState(mode, keywordList)
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = SearchKeywordUiState(),
            )

    /** 検索文字列 */
    private val _query = MutableStateFlow("")
    /**
     * Read-only view of the search box text; only onQueryTextChange and setSearchInfo set it.
     */
    val query: StateFlow<String> = _query

    /**
     * Returns true when the query appears in the param's title or description, compared in lower
     * case. The last two checks compare again after StringUtils.removeVoicedSoundMark is applied
     * to the field, and the caller passes the query already processed the same way. Checking stops
     * at the first hit, so a query "gucci" keeps a param titled "GUCCI Bag" at the first check.
     */
    private fun shouldRetain(
        param: SearchParam,
        queryLowerCase: String,
        queryRemoveVoiced: String
    ): Boolean {
        param.title?.lowercase()?.let {
            if (it.contains(queryLowerCase)) return true
        }
        param.description?.lowercase()?.let {
            if (it.contains(queryLowerCase)) return true
        }
        StringUtils.removeVoicedSoundMark(param.title?.lowercase()).let {
            if (it.contains(queryRemoveVoiced)) return true
        }
        return StringUtils.removeVoicedSoundMark(param.description?.lowercase()).contains(queryRemoveVoiced)
    }

    /**
     * 利用可能商品のみ表示フラグ
     */
    private val _isAvailableOnly = MutableStateFlow<Boolean>(false)
    fun setAvailableOnly(value: Boolean) {
        _isAvailableOnly.value = value
    }

    val isAvailableOnly: StateFlow<Boolean> = _isAvailableOnly


    /**
     * 並び順タイトルリスト
     */
    val sortOrderTitleList: List<String> =
        context.resources.getStringArray(R.array.search_sort_pattern_keys).toList()

    /**
     * 　並び順参照値リスト
     */
    private val sortOrderPatternList: List<Int> =
        context.resources.getIntArray(R.array.search_sort_pattern_values).toList()

    /**
     * 並び順の選択位置
     */
    private val _sortOrderIndex = MutableStateFlow<Int>(0)

    /**
     * 検索結果の並び順の設定
     */
    fun onSortOrderChanged(index: Int) {
        // This method does no range check. getSortOrderPattern indexes sortOrderPatternList with
        // this value, so it must be a valid position in both resource arrays.
        _sortOrderIndex.value = index
    }

    /**
     * 検索結果の並び順の実値の取得
     */
    fun getSortOrderPattern(): Int {
        // The title array and the value array are parallel by position: index 2 picks the third
        // title in sortOrderTitleList and returns the third int of search_sort_pattern_values. An
        // index past the end of the int array throws IndexOutOfBoundsException.
        return sortOrderPatternList[_sortOrderIndex.value]
    }

    val sortOrderIndex: StateFlow<Int> = _sortOrderIndex

    /**
     * ローディングフラグ
     */
    private val _isLoading = MutableStateFlow<Boolean>(false)
    /**
     * True only while searchProducts is waiting on the repository.
     */
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * 　チュートリアル表示用フラグ
     */
    fun isCoachingMarkDisplayed(): Boolean {
        return repository.isCoachingMarkDisplayed
    }

    /**
     * 　チュートリアルの表示状態を設定
     */
    fun setCoachingMarkDisplayed(value: Boolean) {
        repository.isCoachingMarkDisplayed = value
    }

    /**
     * 検索条件
     */
    private val _searchInfo = MutableStateFlow(SearchInfo())
    val searchInfo: StateFlow<SearchInfo> = _searchInfo

    /**
     * 検索条件設定
     */
    fun setSearchInfo(info: SearchInfo) {
        // The query text is synced first so the search box shows the keyword of the restored
        // conditions; a copy() is stored rather than the caller's instance.
        _query.value = info.searchKeyword
        _searchInfo.value = info.copy()
    }

    fun clearSelectedId() {
        _selectedIds.value = mutableListOf()
    }

    fun addSelectedId(id: String) {
        // Each selection method assigns a new list instead of mutating the current one, so the
        // StateFlow sees a different value and emits it. This method does not check for
        // duplicates.
        val newSelectedId = _selectedIds.value.toMutableList()
        newSelectedId.add(id)
        _selectedIds.value = newSelectedId
    }

    fun removeSelectedId(id: String) {
        // Removes only the first matching entry.
        val newSelectedId = _selectedIds.value.toMutableList()
        newSelectedId.remove(id)
        _selectedIds.value = newSelectedId
    }

    fun clearSearchInfo() {
        // Resets to a default SearchInfo; _query keeps its current text.
        _searchInfo.value = SearchInfo()
    }

    /**
     * 履歴データ
     */
    private val searchHistory: Flow<SearchHistory> = repository.searchHistoryStream

    /**
     * Same mapping as _searchParamsResponse but without the caching side effects; only uiState
     * uses it.
     */
    private val searchParams: Flow<Async<SearchParamsResponse>> =
        repository.searchParamsStream.map {
            when (it) {
                null -> {
                    Async.Loading
                }
                else -> {
                    Async.Success(it)
                }
            }
        }

    /**
     * 　UI状態情報
     * 　カテゴリなどが変化すると引き続き出し直し
     */
    val uiState: StateFlow<SearchUiState> =
        combine(searchParams, searchHistory) { async, searchHistory ->

            when (async) {
                // A Failure is shown as loading too, so this flow gives the UI no separate error
                // state. History comes from the repository stream, and the state is rebuilt
                // whenever either source emits.
                Async.Uninitialized, Async.Loading, Async.Failure ->
                    SearchUiState(isLoading = true)

                is Async.Success ->
                    SearchUiState(
                        brand = async.data.searchBrandParams,
                        category = async.data.searchCategoryParams,
                        color = async.data.searchColorParams,
                        size = async.data.searchSizeParams,
                        weight = async.data.searchWeightParams,
                        tag = async.data.searchTags,
                        scene = async.data.searchScenes,
                        keyword = async.data.searchPopularKeywords,
                        suggest = async.data.searchSuggestKeywords,
                        history = searchHistory.historyList,
                    )
            }

        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SearchUiState(isLoading = true),
        )

    /**
     * 検索キーワード取得
     */
    fun onQueryTextChange(query: String) {
        // The query is stored before any filtering so the text field reflects it even on the early
        // return below.
        _query.value = query

        // Empty input returns to the popular keyword list and KEYWORD mode, and onKeywordSelected
        // later checks that mode to label its analytics event.
        if (query.isEmpty()) {
            _currentKeywordList.value = popularKeywords.toMutableList()
            _currentMode.value = SearchItem.SearchType.SEARCH_ITEM_KEYWORD
            return
        }

        /**
         * ひらがな→カタカナ変換
         */
        val inputText = StringUtils.hiragana2Katakana(query.lowercase())
        /**
         * ヴー変換済み
         */
        val inputTextRemoveVoiced = StringUtils.removeVoicedSoundMark(inputText)
        // Two query forms are tried, each also with voiced marks removed: one with hiragana turned
        // into katakana and one lower-cased as typed. A param matches if either form hits.
        val lowercaseQuery = query.lowercase()
        val lowercaseQueryRemoveVoiced = StringUtils.removeVoicedSoundMark(lowercaseQuery)
        // A repeated title keeps only its first occurrence, then the list is cut to
        // MAX_SUGGEST_ITEMS. For example, 25 matching suggestions with 3 repeated titles give 22
        // distinct entries, of which the first 10 are shown.
        val newList = suggestKeywords.filter {
            shouldRetain(it, inputText, inputTextRemoveVoiced) ||
                shouldRetain(it, lowercaseQuery, lowercaseQueryRemoveVoiced)
        }.distinctBy { it.title }.take(MAX_SUGGEST_ITEMS).toMutableList()

        _currentKeywordList.value = newList
        // The mode switches to SUGGEST even when newList is empty.
        _currentMode.value = SearchItem.SearchType.SEARCH_ITEM_SUGGEST
    }

    /**
     * 検索文字列入力
     */
    fun onQueryTextSubmit(query: String) {
        openSearchResult(SearchInfo(query))
    }

    /**
     * サジェストや人気キーワード選択
     */
    fun onKeywordSelected(selectedParam: SearchParam) {
        // The description is treated as a tag id. A null, non-numeric or non-positive value
        // becomes 0 and sends the selection down the keyword path: "123" opens the tag list modal
        // for tag 123, while "abc" searches by the title.
        val searchString = selectedParam.title
        val tagId: String? = selectedParam.description
        val int = try {
            tagId?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }

        val map = mutableMapOf<String, Any>()
        if (int > 0) {
            map["tag_id"] = int
            // The link uses the raw description text, which parsed to the positive value in int.
            val info = PanelInfo(linkUrl = "modal/product_list_tag_id/${selectedParam.description}",pageType = PageType.PRODUCT_LIST_MODAL.toString())
            MainActivity.instance?.toolbar?.showViewByPanel(info)
        } else {
            // With no tag and an empty title, nothing opens and no analytics event is sent.
            if (searchString.isNullOrEmpty()) {
                return
            }
            val searchInfo =
                SearchInfo(
                    searchKeyword = searchString
                )
            openSearchResult(searchInfo)
        }
        // The mode comes from suggestUiState, so it reflects the list the user tapped. Popular
        // keywords send popular_keyword, plus tag_id when a tag was opened; suggestions send
        // suggestion_keyword with the param id as index.
        if (suggestUiState.value.mode == SearchItem.SearchType.SEARCH_ITEM_KEYWORD) {
            map["popular_keyword"] = searchString
            KarteUtils.sendEvent("search_click", map)
            return
        } else {
            KarteUtils.sendEvent(
                "search_click",
                mapOf("suggestion_keyword" to searchString, "index" to selectedParam.id)
            )
        }
    }

    /***
     * タグをタップしたとき
     */
    fun showTagSearch(tagId: Int) {
        // Opens the same panel as showTagSearchFromScene; the two methods differ only in the
        // analytics payload.
        showTag(tagId)
        KarteUtils.sendEvent("search_click", mapOf("tag_id" to tagId))
    }

    private fun showTag(tagId: Int) {
        val info = PanelInfo(
            linkUrl = "modal/product_list_tag_id/$tagId",
            pageType = PageType.PRODUCT_LIST_MODAL.toString()
        )
        // Does nothing if MainActivity has no current instance.
        MainActivity.instance?.toolbar?.showViewByPanel(info)
    }

    /***
     * タグをタップしたとき
     */
    fun showTagSearchFromScene(tagId: Int, sceneName: String) {
        showTag(tagId)
        KarteUtils.sendEvent(
            "search_click",
            mapOf("tag_id" to tagId, "scene_name" to sceneName)
        )
    }

    /**
     * 画像検索を行う
     */
    fun startImageSearch() {
        // The intent is built from the application context but launched through the activity's
        // result launcher, after the keyboard is hidden. Without a MainActivity instance nothing
        // happens.
        val intent = Intent(context, SelectPictureActivity::class.java)
        val activity = MainActivity.instance ?: return
        SoftKeyUtils.hideKeyboardForce(activity)
        activity.startIntentImageSearch.launch(intent)
    }

    /**
     * ログインのチェック
     * 　未ログインの時のみ実行
     */
    fun startLoginIfNeeded(): Boolean {
        // ログインしている場合は何もしない
        if (MemberInfoUtil.isMemberLogined()) {
            // Returns false both when already logged in and when no activity is available to show
            // the panel; true means a login panel launch was requested.
            return false
        }
        // 未ログインの場合はログインパネル呼び出し
        val activity = MainActivity.instance ?: return false
        SoftKeyUtils.hideKeyboardForce(activity)
        val intent = Intent(activity, OnboardingPageActivity::class.java)
        intent.putExtra("from", "login_popup_favorites")
        MainActivity.instance?.startIntentLoginPanel?.launch(intent)
        return true
    }

    /**
     * 検索を実行し結果を返す
     */
    suspend fun searchProducts(info: SearchInfo): Result<PageInfo> {
        // 検索条件とローディング状態を更新
        _searchInfo.value = info
        // The conditions are stored before the request, so observers of searchInfo see them while
        // isLoading is true.
        _isLoading.value = true

        val result = repository.searchProducts(info)
        // The flag is cleared once the repository call returns, whether the Result holds a page or
        // a failure.
        _isLoading.value = false
        return result

    }

    /**
     * 検索画面で指定されたSearchInfo情報のみで構成される検索結果処理
     */
    fun openSearchResult(searchInfo: SearchInfo? = null) {
        // With null, the current _searchInfo is reused, for example after updateSearchFilter has
        // changed it.
        if (null != searchInfo) {
            _searchInfo.value = searchInfo
        }

        // Whatever _searchInfo holds at this point is handed to SinglePgFmtUtils to open the
        // result page.
        SinglePgFmtUtils.setupSearchResultFmt(_searchInfo.value)
    }

    /**
     * 履歴開く
     */
    fun searchFromHistory(info: SearchInfo, position: Int) {
        // The event is sent before opening, with the list position as index.
        KarteUtils.sendEvent(
            "search_click",
            mapOf("history_keyword" to info.title, "index" to position)
        )
        openSearchResult(info)
    }

    /**
     * 履歴保持
     */
    fun putHistory(info: SearchInfo) {
        // Empty conditions are not stored; a copy() is passed to the repository.
        if (info.isEmpty()) {
            return
        }
        repository.putHistory(info.copy())
    }

    /**
     * 履歴削除
     */
    fun removeHistory(info: SearchInfo) {
        return repository.removeHistory(info)
    }

    /**
     * ブランド単独での、おすすめブランドの出力
     */
    fun showBrandHistory() {
        // Opens a web view for a fixed API path instead of the in-app picker.
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/blog/brand_list/search"))
    }

    /**
     * カテゴリー選択
     */

    private val _searchType = MutableStateFlow(SearchItem.SearchType.SEARCH_ITEM_CATEGORY)
    val searchType: StateFlow<SearchItem.SearchType> = _searchType

    /**
     * Changing the type makes originalParams rebuild the option list and reload the selected ids
     * from searchInfo.
     */
    fun setSearchTyoe(type: SearchItem.SearchType) {
        _searchType.value = type
    }

    /**
     * 　カテゴリ選択表示用データ
     */
    fun getCategories(): List<SearchItem> {
        // Filter lists are read from uiState at call time, so items built before the parameters
        // load carry whatever the loading state holds. The order of the items here is the display
        // order.
        val searchItems = mutableListOf<SearchItem>(
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_BRAND,
                title = context.getString(R.string.search_category_brand),
                params = uiState.value.brand,
                icon = R.drawable.ic_search_brand,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_CATEGORY,
                title = context.getString(R.string.search_category_category),
                uiState.value.category,
                icon = R.drawable.ic_search_category,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_SIZE,
                title = context.getString(R.string.search_category_size),
                uiState.value.size,
                icon = R.drawable.ic_search_size,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM,
                title = context.getString(R.string.search_from_coordinate),
                linkUrl = AppConfig.getApiURL("/blog/coordinate_osusume"),
                icon = R.drawable.ic_search_coordinate,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM,
                title = context.getString(R.string.search_from_mens_bags),
                keyword = context.getString(R.string.search_from_mens_bags_keyword),
                icon = R.drawable.ic_search_mens,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_COLOR,
                title = context.getString(R.string.search_category_color),
                uiState.value.color,
                icon = R.drawable.ic_search_color,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_SCENE,
                title = context.getString(R.string.search_category_scene),
                uiState.value.scene,
                icon = R.drawable.ic_search_scene,
            ),
            SearchItem(
                searchType = SearchItem.SearchType.SEARCH_ITEM_WEIGHT,
                title = context.getString(R.string.search_category_weight),
                uiState.value.weight,
                icon = R.drawable.ic_search_weight,
            ),
        )
        // For logged-in members, a browsing-history entry is inserted at lastIndex, which puts it
        // before the final weight entry: with 8 items it goes to position 7 and weight moves to 8.
        if (MemberInfoUtil.isMemberLogined()) {
            searchItems.add(
                searchItems.lastIndex,
                SearchItem(
                    searchType = SearchItem.SearchType.SEARCH_ITEM,
                    title = context.getString(R.string.search_from_browsing_history),
                    linkUrl = AppConfig.getApiURL("/blog/playlist/45"),
                    icon = R.drawable.ic_search_recent,
                )
            )
        }
        return searchItems
    }

    /**
     * カテゴリー検索の開始
     */
    fun showCategorySearch(item: SearchItem, navController: NavController) {
        when (item.searchType) {
            SearchItem.SearchType.SEARCH_ITEM -> {
                // For plain SEARCH_ITEM entries a link takes priority over a keyword; with
                // neither, nothing happens.
                if (item.linkUrl.isNotEmpty()) {
                    SinglePgFmtUtils.setupAppWebViewFmt(item.linkUrl)
                }
                else if (item.keyword.isNotEmpty()) {
                    openSearchResult(SearchInfo(item.keyword))
                }
            }
            SearchItem.SearchType.SEARCH_ITEM_KEYWORD -> {
                SinglePgFmtUtils.setupSearchKeywordFmt()
            }
            SearchItem.SearchType.SEARCH_ITEM_CATEGORY,
            SearchItem.SearchType.SEARCH_ITEM_BRAND,
            SearchItem.SearchType.SEARCH_ITEM_SIZE,
            SearchItem.SearchType.SEARCH_ITEM_COLOR,
            SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> {
                /**
                 * 直接検索に飛ばずに
                 * そのカテゴリーを選択する画面に進む
                 */
                _searchType.value = item.searchType
                // Setting the type before navigating makes originalParams rebuild the options for
                // this type and reload its selection from searchInfo.
                navController.navigate("search/category")
                return
            }
            // SUGGEST items, and any type not listed, do nothing here.
            SearchItem.SearchType.SEARCH_ITEM_SUGGEST -> {
            }
            SearchItem.SearchType.SEARCH_ITEM_SCENE -> {
                // Scene items navigate without touching _searchType.
                navController.navigate("search/scene")
            }
            else -> {}
        }
    }

    fun sendViewEvent(viewType: Int) {
        // Both values depend on the current searchType as well as viewType. An empty view name, as
        // with viewType 2 or with SCENE as the type, skips the event.
        val name = getViewName(viewType)
        val title = getPageTitle(viewType)
        if (name.isEmpty()) {
            return
        }
        KarteUtils.view(name, title)
    }

    fun getPageTitle(viewType: Int): String {
        val res = when (viewType) {
            // Both brand tabs share one title per filter type; viewType 3 has a fixed title that
            // does not depend on searchType, and other values give "".
            SEARCH_BRAND_TAB_FAVORITES ,SEARCH_BRAND_TAB_BRANDS -> {
                when (searchType.value) {
                    SearchItem.SearchType.SEARCH_ITEM_CATEGORY ->
                        context.getString(R.string.search_category_select_category)
                    SearchItem.SearchType.SEARCH_ITEM_BRAND ->
                        context.getString(R.string.search_category_select_brand)
                    SearchItem.SearchType.SEARCH_ITEM_SIZE ->
                        context.getString(R.string.search_category_select_size)
                    SearchItem.SearchType.SEARCH_ITEM_COLOR ->
                        context.getString(R.string.search_category_select_color)
                    SearchItem.SearchType.SEARCH_ITEM_WEIGHT ->
                        context.getString(R.string.search_category_select_weight)
                    else -> ""
                }
            }
            3 -> {
                context.getString(R.string.favorite_brand_add_brands)
            }
            else -> ""
        }
        return res
    }

    fun getViewName(viewType: Int): String {
        // Tab 0 maps to search/<type>, tab 1 to search/result/narrowdown/<type>, and 3 to the
        // favorite-brand picker. For example, tab 1 with BRAND gives
        // "search/result/narrowdown/brand".
        val res = when (viewType) {
            SEARCH_BRAND_TAB_FAVORITES -> {
                when (searchType.value) {
                    SearchItem.SearchType.SEARCH_ITEM_CATEGORY ->
                        "search/category"
                    SearchItem.SearchType.SEARCH_ITEM_BRAND ->
                        "search/brand"
                    SearchItem.SearchType.SEARCH_ITEM_SIZE ->
                        "search/size"
                    SearchItem.SearchType.SEARCH_ITEM_COLOR ->
                        "search/color"
                    SearchItem.SearchType.SEARCH_ITEM_WEIGHT ->
                        "search/weight"
                    else -> ""
                }
            }
            SEARCH_BRAND_TAB_BRANDS -> {
                when (searchType.value) {
                    SearchItem.SearchType.SEARCH_ITEM_CATEGORY ->
                        "search/result/narrowdown/category"
                    SearchItem.SearchType.SEARCH_ITEM_BRAND ->
                        "search/result/narrowdown/brand"
                    SearchItem.SearchType.SEARCH_ITEM_SIZE ->
                        "search/result/narrowdown/size"
                    SearchItem.SearchType.SEARCH_ITEM_COLOR ->
                        "search/result/narrowdown/color"
                    SearchItem.SearchType.SEARCH_ITEM_WEIGHT ->
                        "search/result/narrowdown/weight"
                    else -> ""
                }
            }

            3 -> {
                "main/favorite/pick_favorite_brand"
            }
            else -> ""
        }
        return res
    }

    /**
     * Options currently shown in the picker: either all of originalParams or the result of filter.
     */
    private val _categoryParams = MutableStateFlow<List<SearchParam>>(mutableListOf())
    val categoryParams: StateFlow<List<SearchParam>> = _categoryParams

    /**
     * Distinct sectionIndex values of _categoryParams in list order; the index bar and
     * getPositionForSection read them.
     */
    private val _sectionIndexes = MutableStateFlow<List<String>>(mutableListOf())
    val sectionIndexes: StateFlow<List<String>> = _sectionIndexes

    /**
     * Ids ticked in the picker; originalParams loads them from searchInfo and updateSearchFilter
     * writes them back.
     */
    private val _selectedIds = MutableStateFlow<List<String>>(mutableListOf())
    val selectedIds: StateFlow<List<String>> = _selectedIds

    /**
     * カテゴリー選択画面で当初取得したパラメータデータ
     */
    private val originalParams: StateFlow<List<SearchParam>> =
        combine(_searchParamsResponse, _searchType) { async, searchType ->
            val list = when {
                (async == Async.Loading || async == Async.Uninitialized || async == Async.Failure) -> {
                    // Until the parameters load successfully, the picker has no options.
                    mutableListOf<SearchParam>()
                }
                (async is Async.Success) -> {
                    when (_searchType.value) {
                        SearchItem.SearchType.SEARCH_ITEM_CATEGORY -> async.data.searchCategoryParams
                        // Brands whose title starts with an ASCII letter come first, then the
                        // rest. Within each group the stable sort orders by sectionIndex and keeps
                        // the incoming order for ties, so "Zara" (Z), "エルメス" (エ) and "Armani" (A)
                        // become Armani, Zara, エルメス.
                        SearchItem.SearchType.SEARCH_ITEM_BRAND -> async.data.searchBrandParams.sortedWith(
                            compareBy<SearchParam>({ !"^[a-zA-Z].*".toRegex().matches(it.title) }, { it.sectionIndex }))
                        SearchItem.SearchType.SEARCH_ITEM_SIZE -> async.data.searchSizeParams
                        SearchItem.SearchType.SEARCH_ITEM_COLOR -> async.data.searchColorParams
                        SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> async.data.searchWeightParams
                        else -> async.data.searchBrandParams
                    }
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            DbgLog.d(TAG,"originalParams")
            // Each rebuild overwrites the shown options, the section list and the selection, so a
            // filter query or unsaved ticks are discarded whenever the type or the parameters
            // change.
            _categoryParams.value = list.toMutableList()
            _sectionIndexes.value =
                list.toMutableList().map { it.sectionIndex }.distinct().toMutableList()
            // The selection is seeded from the saved ids in the matching SearchInfo field; other
            // types start with none.
            _selectedIds.value = when (searchType) {
                SearchItem.SearchType.SEARCH_ITEM_CATEGORY -> searchInfo.value.searchCategoryIds
                SearchItem.SearchType.SEARCH_ITEM_BRAND -> searchInfo.value.searchBrandIds
                SearchItem.SearchType.SEARCH_ITEM_SIZE -> searchInfo.value.searchSizeIds
                SearchItem.SearchType.SEARCH_ITEM_COLOR -> searchInfo.value.searchColorIds
                SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> searchInfo.value.searchWeightIds
                else -> mutableListOf<String>()
            }
            DbgLog.d(TAG,"originalParams ${list}")
            list.toMutableList()
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = mutableListOf(),
            )

    /**
     * 検索により絞り込んだカテゴリーのスタイルデータ
     */
    fun filter(query: String) {
        // An empty query restores the full list from originalParams.
        if (query.isEmpty()) {
            _categoryParams.value = originalParams.value.toMutableList()
            _sectionIndexes.value =
                originalParams.value.map { it.sectionIndex }.distinct().toMutableList()
        } else {
            val inputText = StringUtils.hiragana2Katakana(query.lowercase())
            val inputTextRemoveVoiced = StringUtils.removeVoicedSoundMark(inputText)
            val lowercaseQuery = query.lowercase()
            val lowercaseQueryRemoveVoiced = StringUtils.removeVoicedSoundMark(lowercaseQuery)
            // Uses the same two-form matching as onQueryTextChange, but without de-duplication or
            // a size limit.
            val filteredList =
                originalParams.value.filter {
                    shouldRetain(
                        it,
                        inputText,
                        inputTextRemoveVoiced
                    ) || shouldRetain(it, lowercaseQuery, lowercaseQueryRemoveVoiced)
                }.toMutableList()
            _categoryParams.value = filteredList
            // Section indexes follow the filtered list, so index letters with no remaining items
            // drop out.
            _sectionIndexes.value = filteredList.map { it.sectionIndex }.distinct().toMutableList()
        }
    }

    /**
     * 決定ボタン状態セット
     */
    fun getButtonEnabled(viewType: Int): Boolean {
        return when (viewType) {
            SEARCH_BRAND_TAB_FAVORITES -> {
                // On the favorites tab the confirm button needs at least one selected id; other
                // view types are always enabled.
                selectedIds.value.isNotEmpty()
            }
            else -> true
        }
    }

    /**
     * 　索引文字に対応するリスト位置を返す
     */
    fun getPositionForSection(sectionIndex: Int): Int {
        // Empty sections or a negative index give position 0. An index past the last section
        // returns the last section index itself.
        if (_sectionIndexes.value.isEmpty()) {
            return 0
        }
        if (sectionIndex < 0) {
            return 0
        }
        if (sectionIndex > _sectionIndexes.value.lastIndex) {
            return _sectionIndexes.value.lastIndex
        }
        // Finds the first item whose upper-cased title starts with the section text; the "#"
        // section instead matches the first title not starting with A-Z. The result adds
        // sectionIndex to the item index: with sections ["A","B"] and titles
        // ["Armani","Avon","Boss"], sectionIndex 1 finds "Boss" at 2 and returns 3. If nothing
        // matches, the result is 0.
        val section = _sectionIndexes.value[sectionIndex]
        for (i in 0.._categoryParams.value.lastIndex) {
            val item = _categoryParams.value[i]
            val title = item.title.uppercase()
            if (title.startsWith(section) || (section == "#") && !title.contains("^[A-Z]+".toRegex())) {
                return i + sectionIndex
            }
        }
        return 0
    }

    /**
     * ブランドの検索タブ
     */
    companion object {
        /**
         * View-type values shared by getPageTitle, getViewName and getButtonEnabled; the first two
         * also handle the literal 3.
         */
        const val SEARCH_BRAND_TAB_FAVORITES: Int = 0
        const val SEARCH_BRAND_TAB_BRANDS: Int = 1
    }

    /**
     * 類似商品リスト
     */
    private var _similarProducts = MutableStateFlow<List<ProductInfo>>(emptyList())
    val similarProducts: StateFlow<List<ProductInfo>> = _similarProducts


    /*
     * お気に入りブランドを変更する
     */
    suspend fun changeFavoriteBrandStatus(
        param: SearchParam,
        linkUrl: String = ""
    ): Result<FavoriteChangeStatusResponse> {
        return repository.changeFavoriteBrandStatus(param, linkUrl)
    }

    /**
     * カテゴリー選択リストへの反映
     */
    fun updateSearchFilter() {
        // The ids keep selection order, so ["12","5"] gives "12,5". Names are looked up in
        // originalParams, so an id missing from the current options gets no name and the names
        // list can be shorter than the ids.
        val ids = _selectedIds.value.joinToString(",")
        val paramNames =
            _selectedIds.value.mapNotNull { id -> originalParams.value.firstOrNull { it.id == id }?.title }
                .toMutableList()
        // Only the SearchInfo fields of the current searchType change; any other type leaves
        // searchInfo as it is.
        _searchInfo.value = when (searchType.value) {
            SearchItem.SearchType.SEARCH_ITEM_CATEGORY -> searchInfo.value.copy(
                searchCategory = ids,
                searchCategoryIds = _selectedIds.value,
                searchCategoryNames = paramNames
            )
            SearchItem.SearchType.SEARCH_ITEM_BRAND -> searchInfo.value.copy(
                searchBrand = ids,
                searchBrandIds = _selectedIds.value,
                searchBrandNames = paramNames
            )
            SearchItem.SearchType.SEARCH_ITEM_SIZE -> searchInfo.value.copy(
                searchSize = ids,
                searchSizeIds = _selectedIds.value,
                searchSizeNames = paramNames
            )
            SearchItem.SearchType.SEARCH_ITEM_COLOR -> searchInfo.value.copy(
                searchColor = ids,
                searchColorIds = _selectedIds.value,
                searchColorNames = paramNames
            )
            SearchItem.SearchType.SEARCH_ITEM_WEIGHT -> searchInfo.value.copy(
                searchWeight = ids,
                searchWeightIds = _selectedIds.value,
                searchWeightNames = paramNames
            )
            else -> searchInfo.value
        }
    }

    /**
     * IDの数値順に並べた選択名をカンマ区切りで返す
     */
    fun sortSelectedNamesByIds(ids: List<String>, names: List<String>): String {
        // Sorts the ids numerically, with non-numeric ids counted as 0, and returns the name that
        // stood at each id's original position: ids ["10","2","x"] with names ["Ten","Two","X"]
        // give "X,Two,Ten". indexOf finds the first occurrence, so a repeated id repeats the first
        // name, and ids positioned beyond the end of names are dropped.
        return ids.sortedBy { it.toIntOrNull() ?: 0 }
            .mapNotNull { id -> ids.indexOf(id).takeIf { it >=0 && it <= names.lastIndex }?.let { names[it] } }
            .joinToString(",")
    }

    /**
     * お気に入りブランド一覧表示
     */
    fun showFavoriteBrandList(navController: NavController) {
        // The brand type is set first so originalParams serves the brand list on the favorites
        // screen.
        _searchType.value = SearchItem.SearchType.SEARCH_ITEM_BRAND
        navController.navigate("main/favorite/brand_list")
    }


    /**
     * 類似商品を検索する
     */
    suspend fun searchSimilarProducts(productInfo: ProductInfo): Boolean {
        DbgLog.d(TAG,"searchSimilarProducts")
        // An empty result keeps the previous similar products and returns false; true means
        // similarProducts was replaced.
        val products = repository.searchSimilarProducts(productInfo)
        if (products.isNotEmpty()) {
            _similarProducts.value = products
            return true
        }
        return false
    }

    // お気に入りブランド一覧の再構築
    fun rebuildFavoriteBrandList() {
        repository.rebuildFavoriteBrandList()
    }
}
