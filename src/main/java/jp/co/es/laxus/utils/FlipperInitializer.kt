/*
 * Offers Flipper setup entry points for app startup and OkHttp client building; both leave their
 * arguments untouched.
 */
package jp.co.es.laxus.utils

import android.content.Context
import okhttp3.OkHttpClient

// No-op in this build
object FlipperInitializer {

    fun initFlipper(context: Context) {
    }

    @JvmStatic
    fun addFlipperOkhttpInterceptor(builder: OkHttpClient.Builder) {
    }
}
