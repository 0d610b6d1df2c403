/*
 * Builds OkHttp client builders with equal connect, read and write timeouts and an optional
 * interceptor. Each getter call creates a fresh builder, so one caller's added settings do not
 * reach another's.
 */
package jp.co.es.laxus.api

import java.util.concurrent.TimeUnit
import jp.co.es.laxus.utils.DbgLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttp3Utils {
    private val TAG = OkHttp3Utils::class.java.simpleName
    private const val TIMEOUT_IN_SECONDS = 60L
    /**
     * Both constants are 60, so builderWithTimeout and builderWithTimeoutLong currently give the
     * same timeouts.
     */
    private const val TIMEOUT_IN_SECONDS_LONG = 60L
    const val MAX_DATE = 253402300799999L

    private val OK_HTTP_LOG_LEVEL = HttpLoggingInterceptor.Level.BODY

    @JvmStatic
    val builderWithTimeout: OkHttpClient.Builder
        get() = getBuilderWithTimeout(TIMEOUT_IN_SECONDS)

    @JvmStatic
    val builderWithTimeoutLong: OkHttpClient.Builder
        get() = getBuilderWithTimeout(TIMEOUT_IN_SECONDS_LONG)

    fun checkTimeOut(client: OkHttpClient) {
        // Integer division turns milliseconds into whole seconds, for example 60000 becomes 60.
        DbgLog.d(TAG, "checkTimeOut connect=${client.connectTimeoutMillis / 1000} read=${client.readTimeoutMillis / 1000} write=${client.writeTimeoutMillis / 1000}")
    }

    @JvmStatic
    fun getBuilderWithTimeout(interceptor: Interceptor? = null): OkHttpClient.Builder {
        return getBuilderWithTimeout(TIMEOUT_IN_SECONDS, interceptor)
    }

    private fun getBuilderWithTimeout(
        timeoutInSecond: Long,
        interceptor: Interceptor? = null
    ): OkHttpClient.Builder {
        // OkHttpビルダーを作成
        val builder = OkHttpClient.Builder()
            .connectTimeout(timeoutInSecond, TimeUnit.SECONDS)
            .readTimeout(timeoutInSecond, TimeUnit.SECONDS)
            .writeTimeout(timeoutInSecond, TimeUnit.SECONDS)

        // A null interceptor yields a builder with only the timeouts set.
        interceptor?.let {
            builder.addInterceptor(it)
        }

        return builder
    }
}
