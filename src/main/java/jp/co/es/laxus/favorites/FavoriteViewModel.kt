/*
 * Turns repository flows of favorite folders, favorite products, the availability toggle, the
 * filter and the sort order into UI state for the favorites screen, for one selected folder's
 * product list and for the favorite-brand list. Each derived flow is started eagerly in
 * viewModelScope, so it computes as soon as the view model exists. Building uiState also rebuilds
 * the filter sections as a side effect. The dialog helpers and progress need setOwnerFragment to
 * have been called; until then they return without doing anything. Most actions pass straight to
 * the repositories, and deleting or moving products then reloads the selected folder's list.
 */
package jp.co.es.laxus.favorites

import android.app.Application
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.BaseResponse
import jp.co.es.laxus.api.response.CompareAddFavoriteResponse
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.FavoritesCreateResponse
import jp.co.es.laxus.api.response.FavoritesDeleteProductsResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.MainPagerRepository
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.models.entity.ColorParams
import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.search.SearchRepository
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.SoftKeyUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * お気に入り画面の ViewModel。
 *
 * お気に入り商品・フォルダ（カテゴリ）・お気に入りブランドの状態を [FavoriteRepository] /
 * [SearchRepository] / [MainPagerRepository] から組み立てて公開する。
 */
@HiltViewModel
class FavoriteViewModel @Inject constructor(
    application: Application,
    internal val repository: FavoriteRepository,
    private val pagerRepository: MainPagerRepository,
    private val searchRepository: SearchRepository,
) : AndroidViewModel(application) {

    /**
     * isSentInfoEvent lives in the companion, so it is shared by every instance in the process,
     * and the favorite_info event goes out at most once per process rather than once per screen.
     */
    companion object {
        val TAG: String = FavoriteViewModel::class.java.simpleName

        /** 「すべて」カテゴリ */
        const val FAVORITE_CATEGORY_ID_ALL = -101

        /** カテゴリの新規作成 */
        const val FAVORITE_CATEGORY_ID_CREATE = -102

        /** フォルダ用カテゴリ ID */
        const val FAVORITE_CATEGORY_ID_FOLDER = -1024

        /** ダミーカテゴリ ID */
        const val FAVORITE_CATEGORY_ID_DUMMY_EMPTY = -999

        /** 未分類カテゴリ ID */
        const val FAVORITE_CATEGORY_ID_UNCATEGORIZED = 0

        /** お気に入り操作の呼び出し元 (アプリ) */
        const val FAVORITE_CALL_TYPE_APP = 0

        /** お気に入り操作の呼び出し元 (WEB) */
        const val FAVORITE_CALL_TYPE_WEB = 1

        /** お気に入り操作の呼び出し元 (フォルダ移動) */
        const val FAVORITE_CALL_TYPE_MOVE = 2

        /** お気に入りフォルダ数上限 */
        const val FAVORITE_FOLDER_LIMIT = 5

        /** お気に入りタブ: すべてのバッグ */
        const val FAVORITES_TAB_ALL_BAGS = 0

        /** お気に入りタブ: ブランド */
        const val FAVORITES_TAB_BRANDS = 1

        /** お気に入りタブ: フォルダ */
        const val FAVORITE_TAB_FOLDERS = 2

        /**
         * Captures the first four digits and the next two digits at the very start of
         * favoriteAddDate; getAddDate passes them as the two arguments of a format string
         * resource.
         */
        private val dateRegex = "^(\\d{4})-(\\d{2})".toRegex()

        /** お気に入り情報イベントを一度だけ送るためのフラグ */
        private var isSentInfoEvent = false
    }

    /**
     * Fragment used to host dialogs, register result listeners and reach the activity for
     * progress; while it is null, every dialog helper and progress returns early.
     */
    private var _owner: Fragment? = null

    private val _isAvailableOnly = MutableStateFlow(false)
    val isAvailableOnly: StateFlow<Boolean> = _isAvailableOnly

    /**
     * Holds the latest search text from onQueryTextChange and is exposed read-only through query.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query

    /**
     * Keys are localized section titles and values are that section's filter chips; only uiState
     * writes it, each time it recomputes from a successful load.
     */
    private val _filterMap = MutableStateFlow<Map<String, List<FavoriteFilter>>>(emptyMap())
    val filterMap: StateFlow<Map<String, List<FavoriteFilter>>> = _filterMap

    /**
     * currentFilter and currentSortOrder are the repository's own mutable flows, so
     * onFilterChanged and onSortOrderChanged write straight into the repository.
     */
    val currentFilter: StateFlow<FavoriteFilter> = repository.currentFilter

    /**
     * The size of this list bounds the sort indices that onSortOrderChanged accepts.
     */
    val sortOrderTitleList: List<String> = context.resources.getStringArray(R.array.favorite_sort_pattern_keys).toList()

    val currentSortOrder: StateFlow<Int> = repository.currentSortOrder

    val favoriteTimeSaleInfoList: StateFlow<List<TimeSaleInfo>> = pagerRepository.favoriteTimeSaleInfoList

    /** カテゴリ一覧と商品一覧 */
    val uiState: StateFlow<FavoriteUiState> = combine(
        repository.categories,
        repository.products,
        isAvailableOnly,
        currentFilter,
        currentSortOrder,
    ) { categoriesResult, productsResult, availableOnly, filter, sortOrder ->
        when {
            // A null result means that source has not loaded yet, so either one still being null
            // shows loading.
            categoriesResult == null || productsResult == null -> FavoriteUiState(isLoading = true)
            // A failure in either request shows the error state, even if the other request
            // succeeded.
            categoriesResult.isFailure || productsResult.isFailure -> FavoriteUiState(isError = true)
            else -> {
                // A successful result whose payload or product list is null is still treated as
                // loading instead of as empty.
                val categories = categoriesResult.getOrNull()
                val products = productsResult.getOrNull()?.productList
                if (categories == null || products == null) {
                    FavoriteUiState(isLoading = true)
                } else {
                    // One-time analytics: with 10 products of which 3 are rented, count is 10,
                    // able_count is 7 and able_rate is 0.7; with no products, the rate is 0.0
                    // instead of a division by zero.
                    if (!isSentInfoEvent) {
                        isSentInfoEvent = true
                        products.size.let { total ->
                            products.filterNot { product ->
                                product.isRented
                            }.size.let { able ->
                                KarteUtils.sendEvent(
                                    "favorite_info",
                                    mapOf("count" to total,
                                        "able_count" to able,
                                        "able_rate" to if (total > 0) able.toFloat() / total else 0.0f))
                            }
                        }
                    }
                    // Built from the full product list before sorting or filtering, so chip counts
                    // cover every favorite whatever filter is active.
                    _filterMap.value = createFilterList(products)
                    FavoriteUiState(
                        categories = categories.cats.map {
                            // A folder thumbnail that is null or empty falls back to
                            // no_fav_thumbnail_url, and each folder gets the products whose
                            // productId appears among its items.
                            it.copy(
                                thumb_url = it.thumb_url.orEmpty().ifEmpty { categories.no_fav_thumbnail_url },
                                productInfoList = products.filter { product ->
                                    it.items.any { item -> item.product_id == product.productId }
                                },
                            )
                        },
                        products = sortOrder(products, sortOrder).filter { product ->
                            product.shouldRetain(
                                isAvailableOnly = availableOnly,
                                filter = filter,
                            )
                        },
                    )
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, FavoriteUiState(isLoading = true))

    /**
     * null means the selected folder's products are still being fetched, which productListUiState
     * shows as loading.
     */
    private val _targetFavoriteProducts = MutableStateFlow<List<ProductInfo>?>(null)
    private var targetProductsJob: Job? = null
    /**
     * Starts as a dummy folder with a negative id, so nothing is fetched until a real folder is
     * selected.
     */
    private val _targetCategory = MutableStateFlow(FavoriteCategory(FAVORITE_CATEGORY_ID_DUMMY_EMPTY))

    /** 選択中カテゴリの商品一覧 */
    val productListUiState: StateFlow<FavoriteProductListUiState> = combine(
        uiState,
        _targetCategory,
        _targetFavoriteProducts,
        isAvailableOnly,
        currentSortOrder,
    ) { uiState, category, products, availableOnly, sortOrder ->
        val list = if (category.id == FAVORITE_CATEGORY_ID_ALL) uiState.products else products
        // For the all-items folder, the list comes from uiState.products, so it already has the
        // current filter applied; other folders use the fetched list and show loading until it
        // arrives.
        if (uiState.isLoading || list == null) {
            FavoriteProductListUiState(isLoading = true)
        } else {
            // Sort order and the availability toggle are applied again here, but not the filter,
            // so a fetched folder list is never narrowed by currentFilter.
            FavoriteProductListUiState(
                category = category.copy(
                    productInfoList = sortOrder(list, sortOrder).filter { product ->
                        product.shouldRetain(isAvailableOnly = availableOnly)
                    },
                ),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, FavoriteProductListUiState(isLoading = true))

    /** お気に入りブランドリスト */
    val favoriteBrandListUiState: StateFlow<FavoriteBrandListUiState> = combine(
        searchRepository.searchParamsResponse,
        searchRepository.forceUpdateFavoriteBrand,
    ) { params, forceUpdate ->
        buildFavoriteBrandListUiState(params, false).copy(forceUpdate = forceUpdate)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, FavoriteBrandListUiState(isLoading = true))

    val compareItems: StateFlow<List<CompareInfo>> = repository.compareItems

    suspend fun changeFavoriteBrandStatus(param: SearchParam, linkUrl: String = ""): Result<FavoriteChangeStatusResponse> {
        return searchRepository.changeFavoriteBrandStatus(param, linkUrl)
    }

    /**
     * Sends the status change through the repository and returns its result unchanged.
     */
    suspend fun changeFavoriteStatus(
        info: ProductInfo,
        referer: ProductListReferer? = null,
        categoryId: Int? = null,
        callType: Int = FAVORITE_CALL_TYPE_APP,
    ): Result<FavoriteChangeStatusResponse> = repository.changeStatus(info, referer, categoryId, callType).onSuccess {
        // Only after success, and only for web-originated changes, is a WebView reload
        // notification posted.
        if (callType == FAVORITE_CALL_TYPE_WEB) {
            NotificationUtils.notifyWebviewReload(context, 1)
        }
    }

    /**
     * Each color name is lowercased and then searched for queryLowerCase exactly as given, so
     * callers must pass lowercase text; a null color list never matches.
     */
    private fun containsColors(searchColor: List<ColorParams>?, queryLowerCase: String) : Boolean {
        searchColor?.forEach {
            if (it.colorName.lowercase().contains(queryLowerCase)) {
                return true
            }
        }
        return false
    }

    /**
     * Reads the current brand-list value instead of collecting it. An empty filter value matches
     * any brand whose title is in the user's favorite brands, and a non-empty value needs an exact
     * brand name.
     */
    private fun containsFavoriteBrand(brandName: String?, filter: FavoriteFilter) : Boolean {
        return if (filter.value.isEmpty()) {
            favoriteBrandListUiState.value.favoriteBrands.any { brand -> brand.title == brandName }
        } else {
            filter.value == brandName
        }
    }

    /**
     * A group is skipped when its key is empty, meaning the product attribute was null or blank,
     * or when it holds no products; the input order is kept, and each chip's count is the group's
     * size.
     */
    private fun createFavoriteFilterList(type: FavoriteFilterType, filters: List<Pair<String, List<ProductInfo>>>) = mutableListOf<FavoriteFilter>().apply {
        filters.forEach {
            if (it.first.isNotEmpty()) {
                if (it.second.isNotEmpty()) add(FavoriteFilter(type, it.first, it.second.size))
            }
        }
    }

    /**
     * Five sections are built. Brand, color, category and size are ordered by product count,
     * highest first: two brand-A products and one brand-B product give A(2) then B(1). The
     * add-date section is ordered by its formatted key in descending string order instead.
     */
    private fun createFilterList(products: List<ProductInfo>): Map<String, List<FavoriteFilter>> = mapOf(
        context.getString(R.string.favorite_category_brand) to products.groupBy {
            it.brandName.orEmpty()
        }.toList().sortedByDescending { it.second.size }.run {
            createFavoriteFilterList(FavoriteFilterType.TYPE_BRAND, this)
        },
        context.getString(R.string.favorite_category_color) to separateByColors(products).toList().sortedByDescending { it.second.size }.run {
            createFavoriteFilterList(FavoriteFilterType.TYPE_COLOR, this)
        },
        context.getString(R.string.favorite_category_category) to products.groupBy {
            it.categoryName.orEmpty()
        }.toList().sortedByDescending { it.second.size }.run {
            createFavoriteFilterList(FavoriteFilterType.TYPE_CATEGORY, this)
        },
        context.getString(R.string.favorite_category_size) to products.groupBy {
            it.sizeType.orEmpty()
        }.toList().sortedByDescending { it.second.size }.run {
            createFavoriteFilterList(FavoriteFilterType.TYPE_SIZE, this)
        },
        context.getString(R.string.favorite_category_date) to products.groupBy {
            it.getAddDate()
        }.toList().sortedByDescending { it.first }.run {
            createFavoriteFilterList(FavoriteFilterType.TYPE_ADD_DATE, this)
        },
    )

    /**
     * When favoriteAddDate does not begin with the digit pattern, this returns an empty string,
     * which createFavoriteFilterList drops.
     */
    private fun ProductInfo.getAddDate() = with (dateRegex.find(favoriteAddDate)) {
        this?.groups?.let { groups ->
            if (groups.size == 3) {
                context.getString(R.string.favorite_category_date_format, groups[1]?.value.orEmpty(), groups[2]?.value.orEmpty())
            } else ""
        }.orEmpty()
    }

    /**
     * A product goes into a group for each of its color names, so one product can count toward
     * several color chips. Products with a null color list appear in none.
     */
    private fun separateByColors(products: List<ProductInfo>): Map<String, List<ProductInfo>> {
        val colors = HashMap<String, MutableList<ProductInfo>>()
        for (product in products) {
            val searchColor = product.searchColor
            if (searchColor != null) {
                for (color in searchColor) {
                    val items = colors[color.colorName] ?: mutableListOf()
                    items.add(product)
                    colors[color.colorName] = items
                }
            }
        }
        return colors
    }

    /**
     * Three checks are ANDed together: the availability toggle, the filter type and the query.
     * With the default arguments, only the availability check can reject a product. A query
     * matches if any listed text field contains it, ignoring case.
     */
    private fun ProductInfo.shouldRetain(
        query: String = "",
        isAvailableOnly: Boolean = false,
        filter: FavoriteFilter = FavoriteFilter(),
    ) = (!isAvailableOnly || !isRented)
            && when (filter.type) {
        FavoriteFilterType.TYPE_ALL -> true
        FavoriteFilterType.TYPE_CATEGORY -> categoryName == filter.value
        FavoriteFilterType.TYPE_BRAND -> brandName == filter.value
        FavoriteFilterType.TYPE_FAVORITE_BRAND -> containsFavoriteBrand(brandName, filter)
        FavoriteFilterType.TYPE_SIZE -> sizeType == filter.value
        FavoriteFilterType.TYPE_COLOR -> containsColors(searchColor, filter.value)
        FavoriteFilterType.TYPE_ADD_DATE -> getAddDate() == filter.value
    }
            && (query.isEmpty() || query.let {
        it.lowercase().let { q ->
            categoryName.orEmpty().lowercase().contains(q) || color.orEmpty().lowercase().contains(q) || containsColors(searchColor, q)
                    || commonComments.orEmpty().lowercase().contains(q) || brandName.orEmpty().lowercase().contains(q) || productName.orEmpty().lowercase().contains(q)
                    || sizeType.orEmpty().lowercase().contains(q)
        }
    })

    /**
     * Index 1 sorts by favoriteAddDate as a string, newest first if the strings are ISO-like.
     * Index 2 puts non-rented products first, and because the sort is stable, each group keeps its
     * previous order. Any other index leaves the list as it is.
     */
    private fun sortOrder(products: List<ProductInfo>, sortOrder: Int): List<ProductInfo> = products.run {
        when (sortOrder) {
            1 -> sortedByDescending { it.favoriteAddDate }
            2 -> sortedByDescending { !it.isRented }
            else -> this
        }
    }

    /**
     * Negative ids, such as all-items and the dummy folder, are never fetched. Clearing to null
     * shows loading, and cancelling the earlier job stops a slower stale response from overwriting
     * the new folder. On failure, the list stays null.
     */
    private fun updateTargetProductList(c: FavoriteCategory) {
        if (c.id < 0) return
        _targetFavoriteProducts.value = null
        targetProductsJob?.cancel()
        targetProductsJob = viewModelScope.launch {
            getFavoriteProducts(c.id).onSuccess {
                _targetFavoriteProducts.value = it.productList
            }
        }
    }

    fun addCompareInfo(item: CompareInfo) {
        repository.addCompareInfo(item)
    }

    /**
     * Each compared item becomes one request entry that carries the logged-in member id, the
     * compare_bags source tag and the target folder id.
     */
    suspend fun addOrMoveFavorite(targetCategory: FavoriteCategory, compareItems: List<CompareInfo>): Result<CompareAddFavoriteResponse> {
        val memberId = MemberInfoUtil.getMemberInfo().memberId
        return repository.addOrMoveFavorite(
            compareItems.map { item ->
                CompareAddFavoriteInfo(memberId, item.productId, "compare_bags", favorite_category_id = targetCategory.id)
            }
        )
    }

    fun clearAll() {
        repository.clearCategories()
        repository.clearProducts()
    }

    fun clearCompareInfo() {
        repository.clearCompareInfo()
    }

    /**
     * Restores the defaults: sort index 0, the default filter, and availability off.
     */
    fun clearFilter() {
        onSortOrderChanged(0)
        onFilterChanged()
        setAvailableOnly(false)
    }

    suspend fun createCategory(categoryName: String): Result<FavoritesCreateResponse> = repository.createCategory(categoryName)

    /** カテゴリを作成し、成功したらカテゴリ一覧を再取得 */
    suspend fun saveNewCategory(categoryName: String): Result<FavoritesCreateResponse> =
        createCategory(categoryName).onSuccess { refreshCategories() }

    /**
     * The listener is registered under the dialog's class name before the dialog is shown. An
     * empty folder name is ignored, and completion runs after the save whether it succeeded or
     * failed.
     */
    fun createNewFolder(completion: () -> Unit = {}) {
        val owner = _owner ?: return
        val dialog = InputFavoriteCategoryNameFragment.newInstance()
        val requestKey = dialog::class.java.simpleName

        owner.setFragmentResultListener(requestKey) { _, result ->
            result.getString("result_cat_name", "").takeIf { it.isNotEmpty() }?.let { name ->
                KarteUtils.favoriteClick("action_add_folder", name)
                viewModelScope.launch {
                    saveNewCategory(name)
                    completion()
                }
            }
        }
        dialog.show(owner.parentFragmentManager, requestKey)
    }

    suspend fun deleteCategories(favoriteCategories: List<FavoriteCategory>): Result<BaseResponse> = repository.deleteCategories(favoriteCategories)

    /** 商品をお気に入りから削除 */
    suspend fun deleteProducts(favoriteProducts: List<ProductInfo>): Result<FavoritesDeleteProductsResponse> = repository.deleteProducts(favoriteProducts).also {
        updateTargetProductList(_targetCategory.value)
    }

    fun getCoachMarkDone() :Boolean{
        return repository.coachMarkDone
    }

    suspend fun getFavoriteProducts(categoryId: Int?): Result<ProductListResponse> = repository.getProducts(categoryId)

    suspend fun getFavoriteStatus(productId: String) : Result<Boolean> {
        return repository.getStatus(productId)
    }

    /**
     * Reloads the selected folder after the move returns, even if the move failed.
     */
    suspend fun moveCategory(targetCategory: FavoriteCategory, favoriteProducts: List<ProductInfo>): Result<BaseResponse> = repository.moveCategory(targetCategory, favoriteProducts).also {
        updateTargetProductList(_targetCategory.value)
    }

    /**
     * The fetch starts before the target changes; for the all-items folder, no fetch is made and
     * the list comes from uiState.
     */
    fun navigateToProductList(navController: NavController? = null, target: FavoriteCategory) {
        updateTargetProductList(target)
        _targetCategory.value = target
        navController?.navigate("main/favorite/product_list")
    }

    /**
     * Cancels any folder fetch and copies the current uiState product list into the target list,
     * leaving _targetCategory unchanged.
     */
    fun navigateToProductList(navController: NavController? = null, filter: FavoriteFilter) {
        onFilterChanged(filter)
        targetProductsJob?.cancel()
        _targetFavoriteProducts.value = uiState.value.products
        navController?.navigate("main/favorite/product_list")
    }

    fun onFilterChanged(filter: FavoriteFilter = FavoriteFilter()) {
        repository.currentFilter.value = filter
    }

    fun onQueryTextChange(query: String) {
        _query.value = query
    }

    /**
     * Indices outside sortOrderTitleList are ignored, so the stored sort order stays valid.
     */
    fun onSortOrderChanged(index: Int) {
        if (index >= 0 && index < sortOrderTitleList.size) {
            repository.currentSortOrder.value = index
        }
    }

    /**
     * Uses TAG as the progress key; nothing happens unless the owner's activity implements
     * ProgressInterface.
     */
    fun progress(enabled: Boolean) {
        val prog = (_owner?.activity as? ProgressInterface)?.progressInst ?: return
        if (enabled) prog.show(TAG) else prog.dismiss(TAG)
    }

    fun rebuildFavoriteBrandList() {
        searchRepository.rebuildFavoriteBrandList()
    }

    /**
     * Runs in sequence: folders, products, the time-sale banner, then search params. An exception
     * stops the remaining steps.
     */
    suspend fun refreshAll() {
        repository.refreshCategories()
        repository.refreshProducts()
        refreshFavoriteTimeSaleBanner()
        searchRepository.refreshSearchParams()
    }

    fun refreshAllAsync() {
        viewModelScope.launch {
            refreshAll()
        }
    }

    suspend fun refreshCategories() {
        repository.refreshCategories()
    }

    fun refreshCategoriesAsync() {
        viewModelScope.launch {
            repository.refreshCategories()
        }
    }

    suspend fun refreshFavoriteTimeSaleBanner() {
        pagerRepository.getTimeSaleList(1)
    }

    suspend fun refreshSearchParams() {
        searchRepository.refreshSearchParams()
    }

    fun removeCompareInfo(item: CompareInfo) {
        repository.removeCompareInfo(item)
    }

    /**
     * Opens the addition dialog in move mode, and FolderPickResultListener passes the chosen
     * folder (or null) to the callback.
     */
    fun selectTargetFolder(onFolderSelected: (FavoriteCategory?) -> Unit) {
        val owner = _owner ?: return
        val dialog = FavoriteAdditionDialogFragment.newInstance(null, null, FAVORITE_CALL_TYPE_MOVE)
        val requestKey = dialog::class.java.simpleName

        owner.setFragmentResultListener(requestKey, FolderPickResultListener(onFolderSelected))
        dialog.show(owner.parentFragmentManager, requestKey)
    }

    fun setAvailableOnly(value: Boolean) {
        _isAvailableOnly.value = value
    }

    fun setCoachMarkDone(value: Boolean){
        repository.coachMarkDone = value
    }

    fun setOwnerFragment(owner: Fragment) {
        _owner = owner
    }

    fun showBagDetailPage(info: ProductInfo){
        KarteUtils.vClickDetail(info)
        SinglePgFmtUtils.setupOverWebViewFmt(info)
    }

    /**
     * The dialog's answer reaches the callback through CategoryConfirmResultListener, registered
     * under the dialog's class name.
     */
    fun showCategoryConfirmDialog(onConfirmSelected: (FavoriteConfirmResult) -> Unit) {
        val owner = _owner ?: return
        val dialog = FavoriteCategoryConfirmDialogFragment.newInstance()
        val requestKey = dialog::class.java.simpleName

        owner.setFragmentResultListener(requestKey, CategoryConfirmResultListener(onConfirmSelected))
        dialog.show(owner.parentFragmentManager, requestKey)
    }

    fun showInformationDialog(message: String) {
        val owner = _owner ?: return
        AddInfoDialog.show(owner.activity, message)
    }

    /**
     * Returns true only when it starts the login flow. It returns false if the member is already
     * logged in or no MainActivity instance exists.
     */
    fun startLoginIfNeeded(): Boolean {
        if (MemberInfoUtil.isMemberLogined()) return false
        val activity = MainActivity.instance ?: return false
        SoftKeyUtils.hideKeyboardForce(activity)
        val intent = Intent(activity, OnboardingPageActivity::class.java)
            .apply {
                putExtra("from", "login_popup_favorites")
                putExtra("page_type", PageType.FAVORITE.toString())
            }
        MainActivity.instance?.startIntentLoginPanel?.launch(intent)
        return true
    }
}
