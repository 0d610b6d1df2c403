/*
 * Wraps a Retrofit service for onboarding and member endpoints in suspend functions that mostly
 * return a Result. Most of them start from the map returned by client.getDefaultParameter(), add
 * their own form fields, and pass the service call to client.post inside runCatching on
 * ioDispatcher, so anything thrown becomes a failed Result instead of escaping to the caller.
 * Failures are logged through DbgLog and recorded with FirebaseUtils before the Result is
 * returned; karteIdentify and refreshAccessToken skip this. The service proxy is built again from
 * client on every access, and the nested OnboardingService interface declares each path:
 * form-encoded endpoints take a field map, and v1 endpoints take a body object.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.request.AddBulkFavoritesRequest
import jp.co.es.laxus.api.request.AvailableBagsIncludedRequest
import jp.co.es.laxus.api.response.AddBulkFavoritesResponse
import jp.co.es.laxus.api.response.AvailableBagsIncludedResponse
import jp.co.es.laxus.api.response.LoginResponse
import jp.co.es.laxus.models.entity.AppSettings
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PopupInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

class LoginRemoteDataSource(
    private val context: Context,
    internal val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher
) {

    companion object {
        /**
         * Used as the DbgLog tag in every failure handler below.
         */
        private val TAG: String = LoginRemoteDataSource::class.java.simpleName
    }

    /**
     * A getter, not a stored value: every read calls getClientWithMemberId() and create() again,
     * so each request uses whatever client that call returns at that moment.
     */
    internal val service: OnboardingService
        get() = client.getClientWithMemberId().create(OnboardingService::class.java)

    suspend fun forgetPassword(email: String): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            // runCatching catches every Throwable from the block, including coroutine
            // cancellation, and turns it into a failed Result.
            runCatching {
                // The form fields are the shared defaults plus the ones put here; a put replaces
                // any default entry that has the same key.
                val params = client.getDefaultParameter().apply {
                    put("email", email)
                }
                client.post { service.forgetPassword(params) }
            }.onFailure {
                DbgLog.e(TAG, "forgetPassword Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    suspend fun loginEmail(
        email: String,
        password: String
    ): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("email", email)
                    put("password", password)
                    // The social-login fields are still sent, as empty strings, so the form has
                    // the same keys as the social variants.
                    put("provider", "")
                    put("user_id", "")
                    put("display_name", "")
                    put("picture_url", "")
                    put("website_url", "")
                }
                client.post { service.loginEmail(params) }
            }.onFailure {
                DbgLog.e(TAG, "loginEmail Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    /**
     * No dispatcher switch and no runCatching here, so whatever client.refreshAccessToken throws
     * reaches the caller directly.
     */
    suspend fun refreshAccessToken(): String {
        return client.refreshAccessToken()
    }

    suspend fun getFavoriteAvailableBagsIncluded(productIdsString: String): Result<AvailableBagsIncludedResponse> {
        // Unlike the form-based calls, this skips getDefaultParameter(). The request object
        // (member id and the parsed product ids) is the whole body.
        return favoriteAvailableBagsIncludedResult(productIdsString).onFailure {
            DbgLog.e(TAG, "getFavoriteAvailableBagsIncluded Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun getPush(id: String): Result<PanelInfo> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("id", id)
                }
                // Rebinding params is not needed for the id alone; the defaults travel with it in
                // the same form.
                client.post { service.getPush(params) }

            }
        }.onFailure {
            DbgLog.e(TAG, "getPush Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun getPopup(popupName: String): Result<PopupInfo> {
        return withContext(ioDispatcher) {
            runCatching {
                // popupName becomes the {popup_name} path segment, and the form body holds only
                // the default parameters.
                client.post { service.getPopup(popupName, client.getDefaultParameter()) }
            }
        }.onFailure {
            DbgLog.e(TAG, "getPopup Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun updateLineLogin(
        userId: String,
        email: String,
        displayName: String = "",
        pictureUrl: String = "",
        websiteUrl: String = "",
    ): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    // The provider value here comes from the enum's toString(), while
                    // registerBySocial sends provider.id.
                    put("provider", OAuthProvider.LINE.toString())
                    put("user_id", userId)
                    put("email", email)
                    put("display_name", displayName)
                    put("picture_url", pictureUrl)
                    put("website_url", websiteUrl)
                    // first_time is always sent empty from this method; callers cannot set it.
                    put("first_time", "")
                }
                client.post { service.updateLineLogin(params) }
            }.onFailure {
                DbgLog.e(TAG, "updateLineLogin Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    suspend fun getMemberIdBySocial(provider: OAuthProvider, userId: String): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    // Picks the form key from the provider. For example, GOOGLE with userId "123"
                    // sends google_id=123. Any other provider value throws inside runCatching, so
                    // it ends up as a logged failed Result and no request is made.
                    when(provider) {
                        OAuthProvider.GOOGLE -> put("google_id", userId)
                        OAuthProvider.YAHOO_JP -> put("yahoo_id", userId)
                        OAuthProvider.TWITTER -> put("twitter_id", userId)
                        OAuthProvider.FACEBOOK -> put("facebook_id", userId)
                        OAuthProvider.LINE -> put("line_id", userId)
                        else -> throw RuntimeException("oauth provider is empty.")
                    }
                }
                client.post { service.getMemberIdBySocial(params) }
            }.onFailure {
                DbgLog.e(TAG, "getMemberIdBySocial Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    suspend fun registerBySocial(
        provider: OAuthProvider,
        userId: String,
        email: String,
        displayName: String = "",
        pictureUrl: String = "",
        websiteUrl: String = "",
        installationDate: String
    ): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("provider", provider.id)
                    put("user_id", userId)
                    put("email", email)
                    put("display_name", displayName)
                    put("picture_url", pictureUrl)
                    put("website_url", websiteUrl)
                    // installationDate is a required parameter with no default, unlike the
                    // display, picture and website fields.
                    put("installation_date", installationDate)
                }
                client.post { service.registerBySocial(params) }
            }.onFailure {
                DbgLog.e(TAG, "registerBySocial Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    suspend fun registerEmail(email: String, password: String, installationDate: String): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("email", email)
                    put("password", password)
                    put("installation_date", installationDate)
                }
                client.post { service.registerEmail(params) }
            }.onFailure {
                DbgLog.e(TAG, "registerEmail Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    /**
     * The endpoint is declared as Response<Void>, so a success carries no usable body and the
     * Result value is only a marker of success.
     */
    suspend fun registerPushToken(registrationId: String): Result<Void?> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("registration_id", registrationId)
                }
                client.post { service.registerPushToken(params) }
            }
        }.onFailure {
            DbgLog.e(TAG, "registerPushToken Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun addBulkFavorites(productIdsString: String): Result<AddBulkFavoritesResponse> {
        // The onFailure handler only logs and records the error; the failed Result is still
        // returned to the caller unchanged.
        return addBulkFavoritesResult(productIdsString).onFailure {
            DbgLog.e(TAG, "addBulkFavorites Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun getAppSettings(): Result<AppSettings> {
        return withContext(ioDispatcher) {
            runCatching {
                client.post { service.getAppSettings(client.getDefaultParameter()) }
            }
        }.onFailure {
            DbgLog.e(TAG, "getAppSettings Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    suspend fun getMember(memberId: String): Result<LoginResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter().apply {
                    put("member_id", memberId)
                }
                client.post { service.getMember(params) }
            }.onFailure {
                DbgLog.e(TAG, "getMember Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    /**
     * Posts an empty map as the JSON body, with no default parameters, and has no failure logging.
     * A failed Result is returned silently.
     */
    suspend fun karteIdentify(): Result<Map<String, Any>> = withContext(ioDispatcher) {
        runCatching {
            client.post { service.karteIdentify(HashMap()) }
        }
    }

    suspend fun getTalkCount(): Result<Int> = withContext(ioDispatcher) {
        runCatching {
            val result = client.post { service.getTalkCount(client.getDefaultParameter()) }
            // The response is a map of names to counts. {"talk_count": 3} gives 3, and a body
            // without that key gives 0.
            result["talk_count"] ?: 0
        }
    }.onFailure {
        DbgLog.e(TAG, "getTalkCount Failed", it)
        FirebaseUtils.recordException(it)
    }

    interface OnboardingService {
        @FormUrlEncoded
        @POST("member_api/forget_password")
        suspend fun forgetPassword(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @FormUrlEncoded
        @POST("member_api/login_email")
        suspend fun loginEmail(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @FormUrlEncoded
        @POST("login/get_member_id")
        suspend fun getMemberIdBySocial(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @FormUrlEncoded
        @POST("member_api/register_by_social")
        suspend fun registerBySocial(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        /**
         * The path itself carries a fixed segment and a trailing slash, so it is sent exactly as
         * written.
         */
        @FormUrlEncoded
        @POST("member_api/tmp_register_email/1/")
        suspend fun registerEmail(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @FormUrlEncoded
        @POST("member_api/get_app_settings")
        suspend fun getAppSettings(@FieldMap requestParams: Map<String, String>): Response<AppSettings>

        @FormUrlEncoded
        @POST("push_android/regist")
        suspend fun registerPushToken(@FieldMap requestParams: Map<String, String>): Response<Void>

        /**
         * popupName is inserted into the URL path and encoded by Retrofit; it is not part of the
         * form body.
         */
        @FormUrlEncoded
        @POST("member_api/get_popup_page/{popup_name}")
        suspend fun getPopup(@Path("popup_name") popupName: String, @FieldMap requestParams: Map<String, String>): Response<PopupInfo>

        @FormUrlEncoded
        @POST("member_api/get_push")
        suspend fun getPush(@FieldMap requestParams: Map<String, String>): Response<PanelInfo>

        @FormUrlEncoded
        @POST("member_api/update_line_login")
        suspend fun updateLineLogin(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @FormUrlEncoded
        @POST("member_api/get_member")
        suspend fun getMember(@FieldMap requestParams: Map<String, String>): Response<LoginResponse>

        @POST("v1/favorites/add_bulk_favorites")
        suspend fun addBulkFavorites(@Body requestParams: AddBulkFavoritesRequest): Response<AddBulkFavoritesResponse>

        @POST("v1/karte/identify")
        suspend fun karteIdentify(@Body requestParams: Map<String, String>): Response<Map<String, Any>>

        @POST("v1/bags/available_bags_included")
        suspend fun getAvailableBagsIncluded(@Body requestBody: AvailableBagsIncludedRequest): Response<AvailableBagsIncludedResponse>

        /**
         * The body is read as a string-to-Int map, which getTalkCount indexes by "talk_count".
         */
        @FormUrlEncoded
        @POST("member_api/get_talk_count")
        suspend fun getTalkCount(@FieldMap requestParams: Map<String, String>): Response<Map<String, Int>>
    }
}
