/*
 * Shows one page in a titled WebView screen, reading the "url" and "title" extras from the
 * launching intent. JavaScript is enabled, the app's user agent is used, and the KARTE user-sync
 * script is set on each page start. A progress indicator is shown before loading and dismissed
 * when a page finishes or the activity is destroyed. onCloseBrowser finishes the activity.
 */
package jp.co.es.laxus.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred

import io.karte.android.core.usersync.UserSync

import jp.co.es.laxus.R
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.resources.AppConfig

@StabilityInferred(parameters = 0)
class OverlayBrowserActivity : AppCompatActivity() {

    /**
     * Shown in onCreate before loading; dismissed in onPageFinished and again in onDestroy.
     */
    private var mProgress: ProgressInst? = null
    private val TAG: String = OverlayBrowserActivity::class.java.simpleName
    var webView: WebView? = null
    var url: String? = null

    var mAct: Activity? = null

    /**
     * Ends the activity; the view argument is ignored.
     */
    fun onCloseBrowser(view: View?) {
        this.finish() // 閉じる
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAct = this

        // Window features must be requested before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        val intent = intent
        url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        setContentView(R.layout.overlay_browser)
        mProgress = ProgressInst(this)

        val textView = findViewById<TextView>(R.id.overlay_browser_title)
        textView.text = title

        webView = findViewById(R.id.overlay_webview)
        // JavaScriptEnableにする
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.userAgentString = AppConfig.getWebViewUserAgent(applicationContext)
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mProgress?.dismiss(TAG)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs on every page start, so each page loaded in this view gets the sync script.
                UserSync.setUserSyncScript(view)
            }
        }
        // If the url extra is missing, nothing loads and the progress stays up until onDestroy.
        mProgress?.show(TAG)
        if (null != url) {
            webView?.loadUrl(url!!)
        }
    }

    override fun onDestroy() {
        // Dismissed here too, so the indicator does not outlive the activity if the page never
        // finishes loading.
        mProgress?.dismiss(TAG)
        super.onDestroy()
    }


}
