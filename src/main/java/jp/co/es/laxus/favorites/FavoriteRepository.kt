/*
 * Favorites repository that passes most favorite, category and product-list calls straight to the
 * remote data source and returns its Result unchanged. It also owns the product comparison list:
 * this is held in memory as a StateFlow ordered newest first and saved to the local data source in
 * reverse order after each change. The coach-mark flag is read from and written to the local
 * source. The status change, bulk delete and add-or-move calls send favorite-change notifications
 * only when the remote Result is a success, and a status change that ends in a favorite also
 * records an analytics event.
 */
package jp.co.es.laxus.favorites

import android.content.Context
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.BaseResponse
import jp.co.es.laxus.api.response.CompareAddFavoriteResponse
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.FavoritesCategoriesResponse
import jp.co.es.laxus.api.response.FavoritesCreateResponse
import jp.co.es.laxus.api.response.FavoritesDeleteProductsResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FavoriteRepository(

    private val context: Context,
    private val remoteDataSource: FavoriteRemoteDataSource,
    private val localDataSource: FavoriteLocalDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,

    ) {

    companion object {
        private val TAG = FavoriteRepository::class.java.simpleName
        /**
         * Most comparison entries kept; when a new entry would make eleven, the oldest is dropped.
         */
        const val MAX_COMPARE_BAG_INFO_LIST = 10
    }

    val currentSortOrder: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Clears both the in-memory list and the saved copy so they stay in step.
     */
    fun clearCompareInfo() {
        _compareItems.value = ArrayList()
        localDataSource.clearCompareInfo()
    }

    fun clearProducts() {
        remoteDataSource.clearProducts()
    }
    fun clearCategories() {
        remoteDataSource.clearCategories()
    }

    /**
     * Read through to the remote source on each access; it holds null until a value is present.
     */
    val categories: Flow<Result<FavoritesCategoriesResponse>?>
        get() = remoteDataSource.categories

    suspend fun deleteCategories(favoriteCategories: List<FavoriteCategory>): Result<BaseResponse> {
        return remoteDataSource.deleteCategories(favoriteCategories)
    }

    suspend fun postProductLikeOrDisLike(like: Boolean, productId: String, sortOrder: Int, requestTime: String): Result<Map<String, Any>> {
        return remoteDataSource.postProductLikeOrDisLike(like, productId, sortOrder, requestTime)
    }

    suspend fun moveCategory(targetCategory: FavoriteCategory, favoriteProducts: List<ProductInfo>): Result<BaseResponse> {
        return remoteDataSource.moveCategory(targetCategory, favoriteProducts)
    }

    suspend fun getProducts(categoryId: Int?): Result<ProductListResponse> {
        return remoteDataSource.getProducts(categoryId)
    }

    val products: Flow<Result<ProductListResponse>?>
        get() = remoteDataSource.products

    suspend fun refreshProducts() {
        remoteDataSource.refreshProducts()
    }

    suspend fun refreshCategories() {
        remoteDataSource.refreshCategories()
    }

    val currentFilter: MutableStateFlow<FavoriteFilter> = MutableStateFlow(FavoriteFilter())

    val compareItems: StateFlow<List<CompareInfo>>
        get() = _compareItems

    // Stored oldest first; kept newest first in memory
    private val _compareItems = MutableStateFlow(localDataSource.getCompareInfo().asReversed())

    /**
     * A new or repeated entry moves to the front. With entries for products A, B and C and A added
     * again, the list becomes A, B, C, because distinctBy keeps the first match, the new one.
     * Adding a new product to ten entries drops the oldest.
     */
    fun addCompareInfo(item: CompareInfo) {
        val item2 = _compareItems.value.toMutableList()
        item2.add(0, item)
        val result = item2.distinctBy { it.productId }.take(MAX_COMPARE_BAG_INFO_LIST)
        _compareItems.value = result
        // Saved reversed so storage stays oldest first.
        localDataSource.saveCompareInfo(_compareItems.value.asReversed())
    }
    fun removeCompareInfo(item: CompareInfo) {
        val item2 = _compareItems.value.toMutableList()
        // Removes the first equal entry; if none matches, the list is unchanged but is still
        // saved.
        item2.remove(item)

        _compareItems.value = item2
        localDataSource.saveCompareInfo(_compareItems.value.asReversed())
    }

    /**
     * Not cached here; each get and set goes to the local data source.
     */
    var coachMarkDone: Boolean
        get() {
            return localDataSource.getCoachMarkDone()
        }
        set(value) {
            localDataSource.setCoachMarkDone(value)
        }

    suspend fun changeStatus(info: ProductInfo, referer: ProductListReferer?, categoryId: Int? = null, callType: Int): Result<FavoriteChangeStatusResponse> {

        val result = remoteDataSource.changeStatus(info, referer, categoryId)
        // Success check; after it getOrThrow cannot throw.
        if(result.exceptionOrNull() == null) {
            val response = result.getOrThrow()

            // Listeners learn the new state from the server response, not from the state held in
            // info.
            NotificationUtils.notifyFavoriteChanged(context, info, response.favorite)

            if (response.favorite) {
                KarteUtils.favoriteAdded(info.productId, referer?.linkUrl)
            }
        }
        return result
    }

    suspend fun getStatus(productId: String): Result<Boolean> {
        return remoteDataSource.getStatus(productId)
    }

    suspend fun createCategory(categoryName: String): Result<FavoritesCreateResponse> {
        return remoteDataSource.createCategory(categoryName)
    }

    /**
     * On success each deleted product is reported as no longer a favorite.
     */
    suspend fun deleteProducts(favoriteProducts: List<ProductInfo>): Result<FavoritesDeleteProductsResponse> {
        val result = remoteDataSource.deleteProducts(favoriteProducts)
        if(result.exceptionOrNull() == null) {
            for (info in favoriteProducts) {
                NotificationUtils.notifyFavoriteChanged(context, info, false)
            }
        }
        return result
    }

    suspend fun addOrMoveFavorite(compareItems: List<CompareAddFavoriteInfo>): Result<CompareAddFavoriteResponse> {

        val result = remoteDataSource.addOrMoveFavorite(compareItems)
        if(result.exceptionOrNull() == null) {
            for (info in compareItems) {
                // Only the product id is known here, so listeners get a ProductInfo holding just
                // that id, marked as a favorite.
                NotificationUtils.notifyFavoriteChanged(context, ProductInfo(productId = info.product_id), true)
            }
        }
        return result
    }
    suspend fun getProductListSwipeProductCard(): Result<ProductListResponse> {
        return remoteDataSource.getProductListSwipeProductCard()
    }
}
