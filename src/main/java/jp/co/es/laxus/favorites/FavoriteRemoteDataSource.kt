/*
 * Wraps a member's favorites endpoints in suspend functions that run on an IO dispatcher and
 * return Kotlin Result values instead of throwing. Each call builds either a form-field map from
 * client.getDefaultParameter() or a request body that carries client.getMemberId(). It sends that
 * through client.post with a FavoriteService created for the call, and on failure logs via DbgLog
 * and reports to FirebaseUtils. Category and product lists are also held in two StateFlows: the
 * refresh methods write the latest Result into them, the clear methods reset them to null, and
 * collectors observe them through categories and products.
 */
package jp.co.es.laxus.favorites

import android.content.Context
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.request.CompareAddFavoriteRequest
import jp.co.es.laxus.api.request.FavoritesCategoriesRequest
import jp.co.es.laxus.api.request.FavoritesCreateCategoryRequest
import jp.co.es.laxus.api.request.FavoritesDeleteCategoriesRequest
import jp.co.es.laxus.api.request.FavoritesDeleteProductsRequest
import jp.co.es.laxus.api.request.FavoritesMoveCategoryRequest
import jp.co.es.laxus.api.response.BaseResponse
import jp.co.es.laxus.api.response.CompareAddFavoriteResponse
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.FavoritesCategoriesResponse
import jp.co.es.laxus.api.response.FavoritesCreateResponse
import jp.co.es.laxus.api.response.FavoritesDeleteProductsResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * ioDispatcher defaults to Dispatchers.IO; passing another dispatcher, such as a test one, moves
 * every network call in this class onto it.
 */
class FavoriteRemoteDataSource(
    private val context: Context,
    internal val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * A getter, so create runs on every read and each request gets a service built from whatever
     * client.getClientWithMemberId() returns at that moment.
     */
    internal val service: FavoriteService
        get() = client.getClientWithMemberId().create(FavoriteService::class.java)

    /**
     * Here onFailure is chained after withContext, so the logging runs on the caller's context,
     * whereas changeStatus logs inside the IO block; the returned Result is the same either way.
     */
    suspend fun addOrMoveFavorite(compareItems: List<CompareAddFavoriteInfo>): Result<CompareAddFavoriteResponse> =
        withContext(ioDispatcher) {
            runCatching {
                client.post {
                    service.addOrMoveFavorite(
                        CompareAddFavoriteRequest(compareItems)
                    )
                }
            }
        }.onFailure {
            DbgLog.e(TAG, "addOrMoveFavorite Failed", it)
            FirebaseUtils.recordException(it)
        }

    /**
     * Only product_id is required; each optional argument adds its fields only when non-null. For
     * example, categoryId 3 with no referer and no images sends product_id plus
     * favorite_category_id="3".
     */
    suspend fun changeStatus(
        info: ProductInfo,
        referer: ProductListReferer?,
        categoryId: Int?
    ): Result<FavoriteChangeStatusResponse> =
        withContext(ioDispatcher) {
            runCatching {
                val parameter = client.getDefaultParameter()
                parameter["product_id"] = info.productId
                categoryId?.also {
                    parameter["favorite_category_id"] = categoryId.toString()
                }
                referer?.also {
                    parameter["link_url"] = it.linkUrl
                    parameter["column_count"] = it.columnCount.toString()
                }
                // The image URL list is sent as one JSON array string, so ["a","b"] becomes the
                // field value ["a","b"] in JSON text; an empty or null list leaves the field out
                // entirely.
                info.stackImgUrlList?.also {
                    if (it.isNotEmpty()) {
                        val jsonArray = JSONArray()
                        it.forEach(jsonArray::put)
                        parameter["stack_img_url_list"] = jsonArray.toString()
                    }
                }
                info.statusImg?.also {
                    parameter["status_img"] = it
                }
                client.post { service.changeStatus(parameter) }
            }.onFailure {
                DbgLog.e(TAG, "changeStatus Failed", it)
                FirebaseUtils.recordException(it)
            }
        }

    /**
     * お気に入りのカテゴリ一覧
     */
    private val favoriteCategories =
        MutableStateFlow<Result<FavoritesCategoriesResponse>?>(null)

    /**
     * A read-only view of the cached categories; null means nothing has been loaded since creation
     * or the last clearCategories call.
     */
    val categories: Flow<Result<FavoritesCategoriesResponse>?> get() = favoriteCategories

    /**
     * Resets the cache so collectors see null again until the next refreshCategories.
     */
    fun clearCategories() {
        favoriteCategories.value = null
    }

    /**
     * お気に入りの商品一覧
     */
    private val favoriteProducts =
        MutableStateFlow<Result<ProductListResponse>?>(null)

    /**
     * Same pattern as categories, holding the product list last loaded by refreshProducts.
     */
    val products: Flow<Result<ProductListResponse>?> get() = favoriteProducts

    fun clearProducts() {
        favoriteProducts.value = null
    }

    suspend fun createCategory(categoryName: String): Result<FavoritesCreateResponse> =
        withContext(ioDispatcher) {
            runCatching {
                // The member id is read from the client at call time and goes in the JSON body
                // rather than in a form field.
                val request = FavoritesCreateCategoryRequest(client.getMemberId(), categoryName)
                client.post { service.createCategory(request) }
            }
        }.onFailure {
            DbgLog.e(TAG, "createCategory Failed", it)
            FirebaseUtils.recordException(it)
        }

    suspend fun deleteCategories(favoriteCategories: List<FavoriteCategory>): Result<BaseResponse> =
        withContext(ioDispatcher) {
            runCatching {
                // Every passed category is deleted by id in one request; an empty list still sends
                // a request with an empty id list.
                val request = FavoritesDeleteCategoriesRequest(
                    member_id = client.getMemberId(),
                    favorite_category_id_list = favoriteCategories.map { it.id }
                )
                client.post { service.deleteCategories(request) }
            }
        }.onFailure {
            DbgLog.e(TAG, "deleteCategories Failed", it)
            FirebaseUtils.recordException(it)
        }

    suspend fun deleteProducts(favoriteProducts: List<ProductInfo>): Result<FavoritesDeleteProductsResponse> =
        withContext(ioDispatcher) {
            runCatching {
                // Product ids are strings on ProductInfo but Ints in the request, so any id that
                // does not parse is dropped. For example, ["12","abc"] sends [12].
                val request = FavoritesDeleteProductsRequest(
                    member_id = client.getMemberId(),
                    favorite_product_id_list = favoriteProducts.mapNotNull {
                        it.productId.toIntOrNull()
                    }
                )
                client.post { service.deleteProducts(request) }
            }
        }.onFailure {
            DbgLog.e(TAG, "deleteProducts Failed", it)
            FirebaseUtils.recordException(it)
        }

    /**
     * 商品がいずれかのカテゴリに登録されていれば true
     */
    suspend fun getStatus(productId: String): Result<Boolean> =
        fetchCategories(productId).fold({
            val cat = it.cats.firstOrNull()
            Result.success(
                cat != null && !cat.items.isNullOrEmpty()
            )
        }, {
            Result.failure(it)
        })

    /**
     * Returns the fetch result directly and does not update the products flow, unlike
     * refreshProducts.
     */
    suspend fun getProducts(categoryId: Int?) =
        fetchProducts(categoryId)

    /**
     * お気に入りカテゴリ一覧を再取得
     */
    suspend fun refreshCategories() {
        // The Result is stored whether it succeeded or failed, so collectors also receive
        // failures.
        favoriteCategories.value = fetchCategories()
    }

    /**
     * refreshCategories relies on the default productId, while getStatus passes a real one.
     */
    private suspend fun fetchCategories(productId: String = ""): Result<FavoritesCategoriesResponse> =
        withContext(ioDispatcher) {
            runCatching {
                val request = FavoritesCategoriesRequest(client.getMemberId(), productId)
                client.post { service.getCategories(request) }
            }.onFailure {
                DbgLog.e(TAG, "fetchCategories Failed", it)
                FirebaseUtils.recordException(it)
            }
        }

    /**
     * お気に入り商品一覧を再取得
     */
    suspend fun refreshProducts() {
        favoriteProducts.value = fetchProducts(null)
    }

    /**
     * Shared by getProducts and refreshProducts; a null categoryId simply omits the category
     * field.
     */
    private suspend fun fetchProducts(
        categoryId: Int?
    ): Result<ProductListResponse> =
        withContext(ioDispatcher) {
            runCatching {
                val parameter = client.getDefaultParameter().also {
                    categoryId?.also { catId -> it["favorite_category_id"] = catId.toString() }
                }
                client.post { service.getProductListFavorite(parameter) }
            }.onFailure {
                DbgLog.e(TAG, "fetchProducts Failed", it)
                FirebaseUtils.recordException(it)
            }
        }

    /**
     * Sends only the default parameters, with no extra fields.
     */
    suspend fun getProductListSwipeProductCard(): Result<ProductListResponse> =
        withContext(ioDispatcher) {
            runCatching {
                client.post { service.getProductListSwipeProductCard(client.getDefaultParameter()) }
            }.onFailure {
                DbgLog.e(TAG, "getProductListSwipeProductCard Failed", it)
                FirebaseUtils.recordException(it)
            }
        }

    suspend fun moveCategory(
        category: FavoriteCategory,
        productInfos: List<ProductInfo>
    ): Result<BaseResponse> =
        withContext(ioDispatcher) {
            // Moves the given products into the target category in one call; ids are converted the
            // same way as in deleteProducts, so non-numeric ids are dropped.
            runCatching {
                val request = FavoritesMoveCategoryRequest(
                    member_id = client.getMemberId(),
                    favorite_category_id = category.id,
                    favorite_product_id_list = productInfos.mapNotNull {
                        it.productId.toIntOrNull()
                    }
                )
                client.post { service.moveCategory(request) }
            }
        }.onFailure {
            DbgLog.e(TAG, "moveCategory Failed", it)
            FirebaseUtils.recordException(it)
        }

    /**
     * Both branches send the same three extra fields; like only chooses between the like and
     * dislike endpoints, which share a response type.
     */
    suspend fun postProductLikeOrDisLike(
        like: Boolean,
        productId: String,
        sortOrder: Int,
        requestTime: String
    ): Result<Map<String, Any>> =
        withContext(ioDispatcher) {
            runCatching {
                val parameter = client.getDefaultParameter()
                parameter["product_id"] = productId
                parameter["sort_order"] = sortOrder.toString()
                parameter["request_time"] = requestTime
                client.post {
                    if (like) {
                        service.postProductLike(parameter)

                    } else {
                        service.postProductDislike(parameter)
                    }
                }
            }
        }.onFailure {
            DbgLog.e(TAG, "postProductLikeOrDisLike Failed", it)
            FirebaseUtils.recordException(it)
        }

    /**
     * Retrofit interface mixing form-encoded endpoints, which take a FieldMap of strings, with
     * JSON-body endpoints that take request objects. Each method returns the raw Response, which
     * client.post turns into the body value or a thrown error caught by runCatching.
     */
    interface FavoriteService {
        @FormUrlEncoded
        @POST("product_api/get_product_list_favorite")
        suspend fun getProductListFavorite(
            @FieldMap requestParams: Map<String, String>
        ): Response<ProductListResponse>

        @FormUrlEncoded
        @POST("product_api/change_favorite")
        suspend fun changeStatus(
            @FieldMap requestParams: Map<String, String>
        ): Response<FavoriteChangeStatusResponse>

        @FormUrlEncoded
        @POST("swipe_product_card_api/post_like")
        suspend fun postProductLike(
            @FieldMap requestParams: Map<String, String>
        ): Response<Map<String, Any>>

        @FormUrlEncoded
        @POST("product_api/get_product_list_swipe_product_card")
        suspend fun getProductListSwipeProductCard(
            @FieldMap requestParams: Map<String, String>
        ): Response<ProductListResponse>

        /**
         * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
         */
        @POST("v1/favorites/cats/get")
        suspend fun getCategories(
            @Body requestParams: FavoritesCategoriesRequest
        ): Response<FavoritesCategoriesResponse>

        @POST("product_api/add_favorites")
        suspend fun addOrMoveFavorite(
            @Body requestParams: CompareAddFavoriteRequest
        ): Response<CompareAddFavoriteResponse>

        /**
         * A leading slash makes Retrofit resolve the path from the host root and ignore any path
         * in the base URL; the other /v1 paths below behave the same way.
         */
        @POST("/v1/favorites/cats/create")
        suspend fun createCategory(
            @Body requestParams: FavoritesCreateCategoryRequest
        ): Response<FavoritesCreateResponse>

        @POST("/v1/favorites/cats/delete")
        suspend fun deleteCategories(
            @Body requestParams: FavoritesDeleteCategoriesRequest
        ): Response<BaseResponse>

        @POST("/v1/favorites/cats/delete_products")
        suspend fun deleteProducts(
            @Body requestParams: FavoritesDeleteProductsRequest
        ): Response<FavoritesDeleteProductsResponse>

        @FormUrlEncoded
        @POST("swipe_product_card_api/post_dislike")
        suspend fun postProductDislike(
            @FieldMap requestParams: Map<String, String>
        ): Response<Map<String, Any>>

        @POST("/v1/favorites/cats/modify_products")
        suspend fun moveCategory(
            @Body requestParams: FavoritesMoveCategoryRequest
        ): Response<BaseResponse>
    }

    companion object {
        /**
         * Log tag taken from the class's simple name for the DbgLog calls above.
         */
        private val TAG = FavoriteRemoteDataSource::class.java.simpleName
    }
}
