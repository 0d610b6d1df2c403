package jp.co.es.laxus.webview

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import io.karte.android.core.usersync.UserSync
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.camera.LegacyCameraActivity
import jp.co.es.laxus.databinding.FragmentMainAppWebBinding
import jp.co.es.laxus.databinding.IncludeLayoutPreloadingBagUiBinding
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.MainPagerViewModelFactory
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.reserve.CardIOResultActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import kotlinx.coroutines.launch

/**
 * Base of the app's web screens: the WebView R.id.webview_app with the app's user agent, cookies,
 * [ChromeClient] and the JavaScript bridge "Android". Each bridge call is handed on to the
 * [AppWebFragmentJsSub] function of the same name (addCompareInfo to the favourites' repository),
 * or opens the camera or picture picker whose result goes to [AppWebFragmentSub]. Arguments:
 * "url", the page to open, and "product_info", the product whose preloading view covers the page
 * until it has loaded.
 */
@AndroidEntryPoint
open class WebBaseFragment : Hilt_WebBaseFragment() {

    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory

    @Inject
    lateinit var retrofitClient: RetrofitClient

    /**
     * Subclasses set their own name before super.onCreate.
     */
    var TAG: String = WebBaseFragment::class.java.simpleName

    var baseView: View? = null
    var currentWebView: WebView? = null
    lateinit var topContainer: View

    private var url: String? = null
    private var productInfo: ProductInfo? = null
    private var preLoadingView: View? = null
    private var webBaseActionListner: OnWebBaseActionListner? = null

    /**
     * Set once a 401 has led to a token refresh, so a page that still answers 401 is not reloaded
     * again and again. A new URL or a navigation inside the page clears it.
     */
    private var tokenRefreshed = false

    /**
     * Receives the picture taken or picked for the bridge call that opened the camera or picker.
     */
    private var pictureResult: ((Intent) -> Unit)? = null

    interface OnWebBaseActionListner {
        fun onPageStart(url: String)
    }

    /**
     * Coordinate photo from the app's camera. The camera's switch button returns no picture, only
     * the facing to reopen it with.
     */
    val startIntentCaptureCoord =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
            if (data.hasExtra(EXTRA_RESULT_CAMERA_FACING)) {
                AppWebFragmentJsSub.restartCamCoord(activity, this, data.getIntExtra(EXTRA_RESULT_CAMERA_FACING, 0))
            } else {
                AppWebFragmentSub.onSelectPictureCoordResult(activity, currentWebView, data, SOURCE_TAKE)
            }
        }

    /**
     * Coordinate or profile picture posted through SelectPictureActivity.
     */
    val startIntentCoordUpload =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                AppWebFragmentSub.onCoordUploadResult(activity, currentWebView, result.data)
            }
        }

    /**
     * Coordinate photo picked from the device.
     */
    val pickMediaSelectPictureCoord =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult
            AppWebFragmentSub.onSelectPictureCoordResult(activity, currentWebView, Intent().setData(uri), SOURCE_SELECT)
        }

    /**
     * Camera, card scanner and picture confirmation for the other bridge calls.
     */
    private val startIntentPicture =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val handler = pictureResult
            pictureResult = null
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                handler?.invoke(data)
            }
        }

    private val pickMediaPicture =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            val handler = pictureResult
            pictureResult = null
            if (uri != null) {
                handler?.invoke(Intent().setData(uri))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DbgLog.d(TAG, "onCreate")
        url = arguments?.getString("url")
        productInfo = arguments?.getSerializable("product_info") as? ProductInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        baseView = FragmentMainAppWebBinding.inflate(inflater, container, false).root
        return baseView
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topContainer = view.findViewById(R.id.top_container)
        val webView = view.findViewById<WebView>(R.id.webview_app)
        currentWebView = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = AppConfig.getWebViewUserAgent(requireContext())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.webChromeClient = ChromeClient(this)
        webView.webViewClient = WebBaseViewClient()
        webView.addJavascriptInterface(JsObject(), "Android")
        url?.let { setUrl(it, productInfo) }
    }

    override fun onDestroyView() {
        currentWebView = null
        preLoadingView = null
        super.onDestroyView()
    }

    /**
     * Opens url; with a product, its preloading view covers the page until the page has loaded.
     * Before the view exists, the URL is kept and opened in onViewCreated.
     */
    fun setUrl(url: String, info: ProductInfo? = null) {
        this.url = url
        productInfo = info
        tokenRefreshed = false
        val webView = currentWebView ?: return
        showPreLoading(webView, info)
        webView.loadUrl(url)
    }

    fun canGoBack(): Boolean = currentWebView?.canGoBack() == true

    fun goBack() {
        currentWebView?.goBack()
    }

    fun reload() {
        currentWebView?.reload()
    }

    open fun scrolltoTop() {
        currentWebView?.scrollY = 0
    }

    fun setWebBaseActionListner(listener: OnWebBaseActionListner) {
        webBaseActionListner = listener
    }

    private fun showPreLoading(webView: WebView, info: ProductInfo?) {
        preLoadingView?.let { webView.removeView(it) }
        preLoadingView = null
        info ?: return
        val binding = IncludeLayoutPreloadingBagUiBinding.inflate(layoutInflater, webView, false)
        Glide.with(this).load(info.mainImg).into(binding.bagInitialImage)
        binding.bagInitialBrandName.text = info.brandName
        binding.bagInitialProductName.text = info.productName
        webView.addView(binding.root)
        preLoadingView = binding.root
    }

    private fun hidePreLoading() {
        val view = preLoadingView ?: return
        preLoadingView = null
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(PRE_LOADING_FADE_DURATION).apply {
            addListener(HidePreLoadingAnimatorListener(view, this@WebBaseFragment))
            start()
        }
    }

    /**
     * Opens the picker (sourceType 1) or the camera, and hands the picture to handler.
     */
    private fun getPicture(sourceType: Int, cameraIntent: Intent, handler: (Intent) -> Unit) {
        pictureResult = handler
        if (sourceType == SOURCE_SELECT) {
            pickMediaPicture.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            startIntentPicture.launch(cameraIntent)
        }
    }

    private inner class WebBaseViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            DbgLog.d(TAG, "onPageStarted: $url")
            UserSync.setUserSyncScript(view)
            webBaseActionListner?.onPageStart(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            hidePreLoading()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (request.isForMainFrame) tokenRefreshed = false
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // A 401 on the page means the member's access token has expired: it is renewed, which
            // also renews the cookies, and the page is loaded again.
            if (request.isForMainFrame && errorResponse.statusCode == 401
                && MemberInfoUtil.isMemberLogined() && !tokenRefreshed
            ) {
                tokenRefreshed = true
                lifecycleScope.launch { ReloadAfterRefresh(this@WebBaseFragment)() }
            }
        }
    }

    /**
     * Methods the pages call as window.Android. They run on the bridge's thread, so each one
     * posts its work to the UI thread, where it runs only while the page shown is on the app's own
     * host (a page of another site that a link opened can't use the bridge).
     */
    private inner class JsObject {

        private fun onUi(block: (Activity) -> Unit) {
            val act = activity ?: return
            act.runOnUiThread {
                if (Uri.parse(currentWebView?.url ?: "").host == Uri.parse(AppConfig.getApiURL()).host) block(act)
            }
        }

        @JavascriptInterface
        fun callCompareBagUi() = onUi { AppWebFragmentJsSub.callCompareBagUi(it) }

        /**
         * Keeps the page's bag in the compare list that callCompareBagUi shows.
         */
        @JavascriptInterface
        fun addCompareInfo(productId: String, bagUrl: String, mannequinUrl: String?, brandName: String,
                           productName: String?, size: String, weight: Int, categoryName: String,
                           material: String, detail: String, evaluation: Float) = onUi {
            FavoriteRepositoryModule.getFavoriteRepository(it.application).addCompareInfo(CompareInfo(productId,
                bagUrl, mannequinUrl, brandName, productName, size, weight, categoryName, material, detail, evaluation))
        }

        @JavascriptInterface
        fun clickBackKey() = onUi { AppWebFragmentJsSub.clickBackKey(it) }

        @JavascriptInterface
        fun showRegister(pageType: String) = onUi {
            AppWebFragmentJsSub.showRegister(it, PageType.toType(pageType))
        }

        @JavascriptInterface
        fun shareByInstagram(url: String) = onUi {
            AppWebFragmentJsSub.shareByInstagram(it as? AppCompatActivity, this@WebBaseFragment, url)
        }

        @JavascriptInterface
        fun callFittingRoom(productId: String?, bagUrl: String?, height: String?, occupancyHeight: String?) = onUi {
            AppWebFragmentJsSub.callFittingRoom(it, productId, bagUrl, height, occupancyHeight)
        }

        @JavascriptInterface
        fun callSimilarBags(mainImg: String) = onUi {
            AppWebFragmentJsSub.callSimilarBags(it, productInfo, mainImg)
        }

        @JavascriptInterface
        fun callIdentificationActivity(key: String, lxReferer: String) = onUi {
            AppWebFragmentJsSub.callIdentificationActivity(it, key, lxReferer)
        }

        @JavascriptInterface
        fun callCardManageActivity(key: String, lxReferer: String) = onUi {
            AppWebFragmentJsSub.callCardManageActivity(it, key, lxReferer)
        }

        @JavascriptInterface
        fun callReservationActivity(key: String, productId: String, productUnitId: String, deliveryTime: String) = onUi {
            AppWebFragmentJsSub.callReservationActivity(it, key, productId, productUnitId, deliveryTime)
        }

        @JavascriptInterface
        fun callSmsVerifyFlutterActivity(key: String, tel: String) = onUi {
            AppWebFragmentJsSub.callSmsVerifyFlutterActivity(it, key, tel)
        }

        @JavascriptInterface
        fun parseUploadCoordParam(uploadType: Int, allParam: String) = onUi {
            AppWebFragmentJsSub.parseUploadCoordParam(it, this@WebBaseFragment, uploadType, allParam, currentWebView)
        }

        @JavascriptInterface
        fun parseCoordPictureParam(allParam: String) = onUi {
            AppWebFragmentJsSub.parseCoordPictureParam(it, this@WebBaseFragment, allParam)
        }

        @JavascriptInterface
        fun sendEventFavorite(key: String?, lxReferer: String, productId: String) = onUi {
            AppWebFragmentJsSub.sendEventFavorite(it, key, lxReferer, productId)
        }

        /**
         * Scans a credit card for the card register (isCodeReg) or card modify page.
         */
        @JavascriptInterface
        fun scanCard(isCodeReg: Boolean) = onUi { act ->
            pictureResult = { AppWebFragmentSub.onMyScanRegisterCode(act, currentWebView, it, isCodeReg) }
            startIntentPicture.launch(Intent(act, CardIOResultActivity::class.java))
        }

        /**
         * Purchase picture from the camera; target is the side (-1: none), type the page's code.
         */
        @JavascriptInterface
        fun purchasePicture(target: Int, type: Int, date: String?) = onUi { act ->
            getPicture(SOURCE_TAKE, LegacyCameraActivity.newInstance(act)) {
                AppWebFragmentSub.onPurchasePictureResult(activity, currentWebView, it, target, type, date)
            }
        }

        /**
         * Verification picture of a purchase; code 17 or 18 gives the comparison number.
         */
        @JavascriptInterface
        fun purchaseVerificationPicture(code: Int, purchaseId: String?) = onUi { act ->
            getPicture(SOURCE_TAKE, LegacyCameraActivity.newInstance(act)) {
                AppWebFragmentSub.onPurchaseVerificationPictureResult(activity, currentWebView, it, code, purchaseId)
            }
        }

        /**
         * Identification picture number target for the settings page of verificationSite
         * (ConfigSettings.SETTING_VERIFICATION_*).
         */
        @JavascriptInterface
        fun selectPicture(sourceType: Int, target: Int, verificationSite: Int) = onUi { act ->
            ConfigSettings.verificationSite = verificationSite
            getPicture(sourceType, LegacyCameraActivity.newInstancePa(act, null)) {
                AppWebFragmentSub.onSelectPictureResult(activity, currentWebView, it, target, sourceType)
            }
        }

        /**
         * Picture posted to the "upload" address of pictureUrl, whose other query parameters go
         * with it; the page then opens its "success" or "error" address.
         */
        @JavascriptInterface
        fun takePicture(sourceType: Int, pictureUrl: String) = onUi { act ->
            getPicture(sourceType, LegacyCameraActivity.newInstance(act)) {
                AppWebFragmentSub.onTakePictureResult(activity, currentWebView, it, sourceType, Uri.parse(pictureUrl))
            }
        }

        /**
         * Talk picture; a picked one is shown for confirmation first.
         */
        @JavascriptInterface
        fun talkPicture(sourceType: Int) = onUi { act ->
            getPicture(sourceType, LegacyCameraActivity.newInstance(act)) { data ->
                if (sourceType == SOURCE_SELECT) {
                    pictureResult = { AppWebFragmentSub.onTalkPictureResult(activity, currentWebView, it, sourceType) }
                    startIntentPicture.launch(
                        Intent(act, TalkSelectImgConfirmActivity::class.java)
                            .putExtra("data_uri", data.data.toString())
                    )
                } else {
                    AppWebFragmentSub.onTalkPictureResult(activity, currentWebView, data, sourceType)
                }
            }
        }

        /**
         * Wishlist picture for wishlistId; mode is the page's mode (8, 12: my list).
         */
        @JavascriptInterface
        fun wishlistPicture(sourceType: Int, mode: Int, wishlistId: String?) = onUi { act ->
            getPicture(sourceType, LegacyCameraActivity.newInstance(act)) {
                AppWebFragmentSub.onWishlistPictureResult(activity, currentWebView, it, mode, sourceType, wishlistId)
            }
        }
    }

    companion object {
        /**
         * Picture sources as the upload functions read them: 1 is a picked content Uri in the
         * intent's data, any other value a camera file under the "uri" extra.
         */
        private const val SOURCE_SELECT = 1
        private const val SOURCE_TAKE = 2

        /**
         * The extra LegacyCameraActivity returns when its switch button is pressed.
         */
        private const val EXTRA_RESULT_CAMERA_FACING = "result_camera_facing"
        private const val PRE_LOADING_FADE_DURATION = 300L
    }
}
