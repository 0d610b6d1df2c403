/*
 * Hosts a WebView inside Compose that loads an onboarding page and lets that page end onboarding
 * through a JavaScript bridge named "Android". newInstance stores the address in the arguments,
 * onCreate reads it, and onCreateView puts the WebView into the layout's ComposeView. Bridge calls
 * are passed to OnboardingPageActivity on the UI thread, and the back key does nothing while this
 * view exists. If the main page fails to load, the view is hidden and a dialog offers to reload
 * it.
 */
package jp.co.es.laxus.onboarding

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

/**
 * The Bundle key under which newInstance stores the page address and onCreate reads it back.
 */
private const val URL = "url"

class OnboardingWebFragment : Fragment() {

    private val TAG = OnboardingWebFragment::class.java.simpleName

    private var url: String? = null

    /**
     * The ComposeView from the layout that holds the WebView; the error handling hides it and
     * shows it again.
     */
    private lateinit var webView : ComposeView
    private lateinit var activity : AppCompatActivity


    companion object {
        @JvmStatic
        fun newInstance(url: String) =
            OnboardingWebFragment().apply {
                arguments = Bundle().apply {
                    putString(URL, url)
                }
            }
    }

    @Composable
    fun WebViewComponent(url: String) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    this.webViewClient = CustomWebViewClient()
                    this.settings.javaScriptEnabled = true
                    this.settings.userAgentString = AppConfig.getWebViewUserAgent(requireContext())

                    this.addJavascriptInterface(JsObjectBack(), "Android")
                    loadUrl(url)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DbgLog.d(TAG, "onCreate")
        if (arguments != null) {
            // url stays null when no arguments were given.
            url = getArguments()?.getString(URL)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        DbgLog.d(TAG, "onCreateView url = ${url}")
        val view = inflater.inflate(R.layout.fragment_onboarding_web, container, false)
        webView = view.findViewById(R.id.web_view)
        webView.setContent {
           // A null url becomes the text "null" through toString, and that text is what gets
           // loaded.
           WebViewComponent(url.toString())
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ///< この画面に居るときは、戻るキーを押させない
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object
            : OnBackPressedCallback(true) {
            // この処理で、戻るキー押下イベントは処理されます
            override fun handleOnBackPressed() {
                // 戻るキーは押下させない
            }
        })
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, which is why
     * each one moves its activity work onto the UI thread with runOnUiThread.
     */
    private inner class JsObjectBack {

        @JavascriptInterface
        fun finishOnboardingWeb(key: String) {
            DbgLog.d(TAG, "finishOnboardingWeb")
            // requireActivity throws IllegalStateException if the page calls the bridge after the
            // fragment has been detached.
            var activity = requireActivity()
            DbgLog.d(TAG, "activity = ${activity}")
            // The call has an effect only when the host is an OnboardingPageActivity; with any
            // other host it is ignored.
            if (activity is OnboardingPageActivity) {
                activity.runOnUiThread(Runnable {
                    activity.startRegisterChannelList()
                })
            }
        }

        @JavascriptInterface
        fun finishOnboardingWebV2(key: String, productIdsString:String) {
            DbgLog.d(TAG, "finishOnboardingWebV2 key = ${key} productIds = ${productIdsString}")
            var activity = requireActivity()
            DbgLog.d(TAG, "activity = ${activity}")
            if (activity is OnboardingPageActivity) {
                activity.runOnUiThread(Runnable {
                    // The IDs are saved before the next screen starts, inside the same UI-thread
                    // runnable, so the order is kept; the raw string is passed on without being
                    // parsed.
                    activity.saveFavoriteProductIds(productIdsString)
                    activity.startRegisterChannelList()
                })
            }
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            DbgLog.d(TAG, "WebView onPageFinished: $url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            DbgLog.d(TAG, "WebView onPageStarted: $url")
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            DbgLog.d(TAG, "WebView onReceivedError: ${error?.description}")
            // Errors for subresources such as images or scripts are only logged; only a failure of
            // the main frame leads to the dialog.
            if (request?.isForMainFrame != true) return

            ///< ＷＥＢビューを隠す
            webView.visibility = View.INVISIBLE

            ///< エラーが発生したらアラートダイアログを表示して、エラーを通知する
            context?.let {
                MaterialAlertDialogBuilder(it)
                    .setMessage(getString(R.string.get_page_list_timeout_message))
                    .setPositiveButton(getString(R.string.dialogmsg_ok)) { dialog, which ->
                        ///< リロードする
                        view?.reload()
                        ///< ＷＥＢビューを表示する
                        webView.visibility = View.VISIBLE
                    }
                    .show()
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // WebViewClient's default returns false, so the WebView opens every link itself
            // instead of handing it to another app.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

}
