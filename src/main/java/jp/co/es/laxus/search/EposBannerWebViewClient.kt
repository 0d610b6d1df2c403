/*
 * Drives an embedded banner WebView. Any link containing /epos/forward_to is handed to an external
 * ACTION_VIEW activity instead of loading in place. A shared Compose visibility flag is toggled
 * through setEposBannerVisible. Before API 24, the banner is hidden when a page starts and shown
 * once any resource other than the banner page or favicon loads. Any reported HTTP error hides it,
 * whatever the API level. Each shouldOverrideUrlLoading overload handles links only in its own API
 * range and otherwise returns true, which blocks the navigation.
 */
package jp.co.es.laxus.search

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

private class EposBannerWebViewClient(private val state: MutableState<Boolean>) : WebViewClient() {
    private fun handleUri(view: WebView, url: String, request: WebResourceRequest?): Boolean {
        DbgLog.d(SearchTop.TAG, "shouldOverrideUrl url=$url")
        // The match can be anywhere in the URL. Returning true keeps the WebView from loading the
        // link itself, since the external activity opens it instead.
        if (url.indexOf("/epos/forward_to") != -1) {
            Uri.parse(url).also { uri ->
                view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            return true
        }
        return false
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        DbgLog.d(SearchTop.TAG, "onLoadResource url=$url")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && url != null) {
            // Loading the banner page itself or its favicon leaves visibility unchanged, while any
            // other resource shows the banner.
            if (url == AppConfig.getApiURL("/search/banner_area") || url == AppConfig.getApiURL("/favicon.ico")) {
                // XXX 何もしない
            } else {
                setEposBannerVisible(state, true)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        DbgLog.d(SearchTop.TAG, "onPageStarted url=$url")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            setEposBannerVisible(state, false)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        DbgLog.d(SearchTop.TAG, "onReceivedHttpError errorResponse=$errorResponse")
        setEposBannerVisible(state, false)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        DbgLog.d(SearchTop.TAG, "shouldOverrideUrl url=$url")
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            handleUri(view, url, null)
        } else {
            true
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        DbgLog.d(SearchTop.TAG, "shouldOverrideUrl old")
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            true
        } else request.url.toString().let { url ->
            handleUri(view, url, request)
        }
    }
}
