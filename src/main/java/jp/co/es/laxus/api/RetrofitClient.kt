/*
 * Builds Retrofit clients for the API and runs calls with one access-token refresh retry.
 * getClient adds only the user agent and signature headers, while getClientWithMemberId also reads
 * the member ID and access token once, when it is called, and attaches them on every request
 * through an OkHttp interceptor. post calls a request supplied by the caller, and on a 401 for a
 * logged-in member it calls refreshAccessToken and then repeats the request once.
 * refreshAccessToken saves the new token in MemberRepository and copies the member ID and token
 * into the WebView CookieManager.
 */
package jp.co.es.laxus.api

import android.content.Context
import android.util.Base64
import android.webkit.CookieManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.nio.charset.Charset
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.NullToEmptyStringAdapter
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

class RetrofitClient(
    private val context: Context,
    private val appConfig: AppConfig,
    private val memberRepository: MemberRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {

    companion object {
        private val TAG = RetrofitClient::class.java.simpleName
    }

    /**
     * One Moshi instance is shared by both client builders; the null-to-empty-string adapter is
     * added before the Kotlin reflection factory.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(NullToEmptyStringAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * NO_WRAP keeps the output on a single line, so it can be sent as a header value.
     */
    private fun encodeBase64(input: String): String {
        val byteArray = input.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun getClient(baseUrl: String = AppConfig.host("https://app.example")): Retrofit {
        // 認証不要なAPI用
        val builder = OkHttp3Utils.getBuilderWithTimeout { chain ->
            chain.request().newBuilder().apply {
                header("User-Agent", appConfig.getApiClientUserAgent(context))
                header("X-Android-Signature", appConfig.getSignature(context))
            }.let {
                chain.proceed(it.build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(builder.build())
            .build()
    }

    /**
     * The member ID and token are read here, not per request, so a client built before a token
     * refresh keeps sending the old token.
     */
    fun getClientWithMemberId(baseUrl: String = AppConfig.host("https://app.example")): Retrofit {
        // 認証必要なAPI用
        val memberId = memberRepository.getMemberInfo().memberId
        val accessToken = memberRepository.getAccessToken()
        val httpUrl = baseUrl.toHttpUrlOrNull()
        val cookies = ArrayList<Cookie>()
        // If the member ID is empty or baseUrl does not parse, no cookie is built and the forEach
        // below adds nothing.
        if (memberId.isNotEmpty() && httpUrl != null) {
            cookies.add(
                Cookie.Builder()
                    .domain(httpUrl.host)
                    .path("/")
                    .expiresAt(253402300799999L)
                    .name("member_id")
                    .value(memberId)
                    .build()
            )
        }

        val builder = OkHttp3Utils.getBuilderWithTimeout { chain ->
            val request = chain.request().newBuilder().apply {
                cookies.forEach { cookie ->
                    addHeader("Set-Cookie", "${cookie.name}=${cookie.value};")
                }
                header("User-Agent", appConfig.getApiClientUserAgent(context))
                header("X-Android-Signature", appConfig.getSignature(context))
                // Without a member ID, neither credential header is sent, even if a token is
                // stored.
                if (memberId.isNotEmpty()) {
                    header("m1lcm7d22xfnshc8", encodeBase64(memberId))
                    header("xkve6ktb9eydt1t5", accessToken)
                }
            }
            chain.proceed(request.build())
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(builder.build())
            .build()
    }

    /**
     * The caller's map is filled in place and returned, so existing entries with these keys are
     * overwritten.
     */
    fun getDefaultParameter(
        params: MutableMap<String, String> = LinkedHashMap()
    ): MutableMap<String, String> {
        params["os"] = "1"
        params["app_version"] = appConfig.getVersionName(context)
        params["api_version"] = "2"
        params["member_id"] = memberRepository.getMemberInfo().memberId
        if ("".isNotEmpty()) {
            params["idfa"] = ""
        }
        // device_token is added only when a registration ID is stored.
        memberRepository.getMemberInfo().registrationId.takeIf { it.isNotEmpty() }?.let { registrationId ->
            params["device_token"] = registrationId
        }
        return params
    }

    fun getMemberId(): String {
        return memberRepository.getMemberInfo().memberId
    }

    /**
     *  APIリクエスト実行
     *  response code 401が返された場合のみ、accessTokenが切れている可能性あり
     */
    suspend fun <T : Any> post(
        request: suspend () -> Response<T>,
    ): T {
        var response = request.invoke()
        // A 401 while logged out is returned as is, with no refresh.
        if (memberRepository.isMemberLogined() && response.code() == 401) {
            // accessTokenが無効になっている可能性があるため更新を試みる
            DbgLog.e(TAG, "Attempting to refresh access token.")
            // Refresh failures do not throw, so the request below is repeated even when no new
            // token was obtained.
            refreshAccessToken()

            // 再リクエスト
            response = request.invoke()
        }
        // A null body, which includes any non-2xx response, ends in a RuntimeException.
        return response.body() ?: throw RuntimeException("response is null")
    }

    suspend fun refreshAccessToken(): String {
        // The refresh call itself uses the current stored token and member ID.
        val apiService = getClientWithMemberId()
            .create(RetrofitService::class.java)
        return withContext(ioDispatcher) {
            // A missing "token" key, a null body or a network error all become a failure here and
            // are logged rather than rethrown.
            val result = runCatching {
                apiService.refreshAccessToken()
                    .body()?.get("token") ?: throw RuntimeException("response is null")
            }
            val newToken = result.onSuccess { newToken ->
                memberRepository.saveAccessToken(newToken)
                DbgLog.d(TAG, "refreshAccessToken: token updated")
            }.onFailure {
                DbgLog.e(TAG, "refreshAccessToken Failed", it)
            }.getOrDefault("")
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(AppConfig.getApiURL(), "member_id=${memberRepository.getMemberInfo().memberId};")
            cookieManager.setCookie(AppConfig.getApiURL(), "c2p9q92mdi0ro7mv=$newToken;")
            // flush writes the cookies to storage, so WebViews pick up the new values.
            cookieManager.flush()
            newToken
        }
    }

    interface RetrofitService {

        @GET("/v1/cwz4oke0zn9z/refresh")
        suspend fun refreshAccessToken(): Response<Map<String, String>>

    }
}
