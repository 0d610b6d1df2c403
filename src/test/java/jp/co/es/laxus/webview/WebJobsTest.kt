/*
 * Robolectric tests that drive the app's web screens as a user and a page would. Each test starts
 * MainActivity through AppHost, opens a page through SinglePgFmtUtils and calls the page's bridge
 * with Bridge. It then checks the intents that Screen.nextStarted reads, the results fed back with
 * receiveResult, the requests recorded by AppHost.server and the URL the shadow WebView loaded
 * last. Each action is followed by AppHost.settle before state is read, either for a fixed time or
 * until a condition holds. The picture tests share pictureFromCamera for the camera leg, and the
 * over web test uses swipeDown.
 */
package jp.co.es.laxus.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.os.bundleOf
import io.karte.android.tracking.Tracker
import jp.co.es.laxus.R
import jp.co.es.laxus.camera.LegacyCameraActivity
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SnsShareInfo
import jp.co.es.laxus.reserve.CardIOResultActivity
import jp.co.es.laxus.reserve.ReservationFlutterActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Bridge
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.WebPosts
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.verify.SmsVerifyFlutterActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    /**
     * AppHost.Process wraps every test. The member whose id the upload tests expect ("1001") and
     * the server behind AppHost.server come from outside this class.
     */
    @get:Rule
    val process = AppHost.Process()

    /** J41: the web views load their page with the app's user agent, cookies and bridge; the over web closes on a swipe down. */
    @Test
    fun webViewsLoadPagesAndOverWebClosesOnSwipe() {
        val main = AppHost.startMain()

        // The home web fragment exists only once its page has been shown, so it is looked up page
        // by page.
        val pager = main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        var home: HomeAppWebFragment? = null
        // Each page is selected with no animation and the fragment tree is searched after each
        // one. The loop stops at the first page that yields a HomeAppWebFragment; if there is
        // none, home stays null and the assertion below fails.
        for (i in 0 until pager.adapter!!.itemCount) {
            pager.setCurrentItem(i, false)
            AppHost.settle(200)
            home = Screen.fragments(main.supportFragmentManager).filterIsInstance<HomeAppWebFragment>().firstOrNull()
            if (home != null) break
        }
        assertNotNull("home web tab", home)
        assertEquals(AppConfig.getApiURL("/plus/guide/top"), shadowOf(home!!.currentWebView).lastLoadedUrl)

        val url = AppConfig.getApiURL("/mypage/index")
        // The page opens in an AppWebFragment, which getInnerFragment then returns. The checks
        // that follow read its WebView: the URL, the user agent from AppConfig, JavaScript,
        // cookies and the "Android" interface that Bridge looks up.
        SinglePgFmtUtils.setupAppWebViewFmt(url)
        AppHost.settle(300)
        val web = Screen.webViewOf(SinglePgFmtUtils.getInnerFragment() as AppWebFragment)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(AppConfig.getWebViewUserAgent(main), web.settings.userAgentString)
        assertTrue(web.settings.javaScriptEnabled)
        // CookieManager is process-wide, so this checks the global cookie setting, not a setting
        // of this WebView.
        assertTrue(CookieManager.getInstance().acceptCookie())
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"))

        // The over web view sits in its own fragment, read through getOverFragment rather than
        // getInnerFragment.
        SinglePgFmtUtils.setupOverWebViewFmt(AppConfig.getReserveUrl("101"))
        AppHost.settle(300)
        val over = SinglePgFmtUtils.getOverFragment() as OverWebFragment
        val overWeb = Screen.webViewOf(over)
        assertEquals(AppConfig.getReserveUrl("101"), shadowOf(overWeb).lastLoadedUrl)
        swipeDown(overWeb)
        AppHost.settle(600)
        // A null over fragment after the swipe means the swipe closed it; a swipe that is too
        // short or too slow would leave it in place.
        assertEquals(null, SinglePgFmtUtils.getOverFragment())
    }

    /** J42: the bridge hands each page action on: Flutter screens, SMS verify, card scan, coordinate camera, compare UI. */
    @Test
    fun bridgeActionsOpenTheirScreens() {
        val main = AppHost.startMain()
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/mypage/index"))
        AppHost.settle(300)
        val fragment = SinglePgFmtUtils.getInnerFragment() as AppWebFragment
        val bridge = Bridge(Screen.webViewOf(fragment))

        // The four strings go to the bridge method with this name and four parameters. Only
        // input_key and product_id are checked on the started intent.
        bridge.call("callReservationActivity", "app-input-key", "101", "5", "3")
        // nextStarted waits 300 ms, then prefers the last for-result intent over the last plain
        // one.
        val reserve = Screen.nextStarted(main)
        assertEquals(ReservationFlutterActivity::class.java.name, reserve.component?.className)
        assertEquals("app-input-key", reserve.getStringExtra("input_key"))
        assertEquals("101", reserve.getStringExtra("product_id"))

        bridge.call("callSmsVerifyFlutterActivity", "sms", "09012345678")
        val sms = Screen.nextStarted(main)
        assertEquals(SmsVerifyFlutterActivity::class.java.name, sms.component?.className)
        assertEquals("09012345678", sms.getStringExtra("tel"))

        bridge.call("scanCard", true)
        assertEquals(CardIOResultActivity::class.java.name, Screen.nextStarted(main).component?.className)

        // The parameter string is URL-encoded as a page would send it; only the camera activity it
        // starts is checked here.
        bridge.call("parseCoordPictureParam", "filename=a%20b.jpg&success=%2Fcoordinate%2Fdone&tag=1")
        assertEquals(LegacyCameraActivity::class.java.name, Screen.nextStarted(main).component?.className)

        // A page of another site that a link opened can't use the bridge.
        Screen.webViewOf(fragment).loadUrl("https://other.example/page")
        bridge.call("callCompareBagUi")
        assertNull(main.supportFragmentManager.findFragmentByTag("CompareBagDialogFragment"))
        Screen.webViewOf(fragment).loadUrl(AppConfig.getApiURL("/mypage/index"))

        // With the app's own URL loaded again, the identical call shows CompareBagDialogFragment.
        bridge.call("callCompareBagUi")
        assertNotNull(main.supportFragmentManager.findFragmentByTag("CompareBagDialogFragment"))
    }

    /** J43: a picture taken for a page goes to the page's upload address as multipart, then the page opens its success address. */
    @Test
    fun takenPictureIsUploadedThenSuccessPageOpens() {
        val success = AppConfig.getApiURL("/setting/profile_done")
        // The builder encodes each address it puts into the query, so the upload, success and
        // error URLs travel as parameters of /app/picture.
        val pictureUrl = Uri.parse(AppConfig.getApiURL("/app/picture")).buildUpon()
            .appendQueryParameter("upload", AppConfig.getApiURL("/member_api/upload_file"))
            .appendQueryParameter("success", success)
            .appendQueryParameter("error", AppConfig.getApiURL("/setting/profile_error"))
            .appendQueryParameter("kind", "profile").build().toString()
        // takePicture gets 2 and this URL; the helper answers the camera with taken.jpg.
        val (_, web) = pictureFromCamera("/setting/profile", "taken.jpg", "takePicture", 2, pictureUrl)

        // The upload goes through the server, so the wait polls for the success URL for up to 20 s
        // instead of sleeping for a fixed time.
        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl == success }
        assertEquals(success, shadowOf(web).lastLoadedUrl)
        // lastRequest matches by path, so this reads the multipart request the upload sent: form
        // fields, plus the file part named picture.
        val upload = AppHost.server.lastRequest("member_api/upload_file")
        assertEquals("1001", upload!!.form()["member_id"])
        assertEquals("profile", upload.form()["kind"])
        assertTrue(upload.files().containsKey("picture"))
    }

    /**
     * J43: a wishlist picture goes up with its wishlist id; the list page is then posted the id and the stored file's
     * name. A picture picked from the gallery goes up the same way.
     */
    @Test
    fun wishlistPictureUploadedThenPostedToListPage() {
        // wishlistPicture gets 2, 8 and the wishlist id "55".
        val (main, web) = pictureFromCamera("/closet/wishlist_my_list", "wish.jpg", "wishlistPicture", 2, 8, "55")

        val list = AppConfig.getApiURL("/closet/wishlist_my_list_mod")
        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl == list }
        assertEquals("55", AppHost.server.lastRequest("closet/upload_file")!!.form()["wishlist_id"])
        assertEquals(list, shadowOf(web).lastLoadedUrl)
        // WebPosts records the body posted to the list page: the wishlist id, then the file name,
        // which is the name the helper wrote.
        assertEquals("wishlist_id=55&file_name=wish.jpg", String(Shadow.extract<WebPosts>(web).lastPostData!!))

        val picked = Uri.parse("content://media/picker/0/images/8")
        // The picked content URI needs a registered stream before the app can read it; the
        // uploaded picture must then equal these exact bytes.
        shadowOf(main.contentResolver).registerInputStream(picked, byteArrayOf(-1, -40, 7, -1, -39).inputStream())
        // The first argument is 1 here instead of 2, so the result is answered with a data URI and
        // not with a "uri" extra.
        Bridge(web).call("wishlistPicture", 1, 8, "56")
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, Intent().setData(picked))
        // The upload for "55" is still recorded, so the wait holds out for one that carries "56".
        AppHost.settle(20_000) { AppHost.server.lastRequest("closet/upload_file")!!.form()["wishlist_id"] == "56" }
        val upload = AppHost.server.lastRequest("closet/upload_file")!!
        assertEquals("56", upload.form()["wishlist_id"])
        assertArrayEquals(byteArrayOf(-1, -40, 7, -1, -39), upload.files()["picture"])
    }

    /** J43: a talk picture the server takes opens the talk list; one it refuses (an unknown member) leaves the page. */
    @Test
    fun talkPictureOpensTalkListOnlyWhenUploaded() {
        val (main, web) = pictureFromCamera("/talk/index", "talk.jpg", "talkPicture", 2)
        val talk = AppConfig.getApiURL("/talk")
        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl == talk }
        assertEquals(talk, shadowOf(web).lastLoadedUrl)

        // Member 9999 is one the server refuses. From here on, uploads run as that member.
        MemberInfoUtil.saveMemberInfo(MemberInfo(memberId = "9999"))
        web.loadUrl(AppConfig.getApiURL("/talk/index"))
        Bridge(web).call("talkPicture", 2)
        // talk.jpg was written by pictureFromCamera above and is reused for the second upload.
        val jpg = Uri.fromFile(File(main.cacheDir, "talk.jpg")).toString()
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, Intent().putExtra("uri", jpg))
        // Counting two talk uploads proves the refused upload was sent before the page is checked.
        AppHost.settle(20_000) { AppHost.server.requests().count { it.path().contains("talk/upload_file") } == 2 }
        // This wait is expected to run out: a refused upload must not open the talk list, so the
        // page stays /talk/index.
        AppHost.settle(4000) { shadowOf(web).lastLoadedUrl == talk }
        assertEquals(AppConfig.getApiURL("/talk/index"), shadowOf(web).lastLoadedUrl)
    }

    /**
     * J44: the lend pages open on their main page and switch with the bottom buttons; a popup's
     * plain link opens the overlay browser, which its 閉じる closes; a picked talk picture is
     * confirmed before it goes back.
     */
    @Test
    fun lendPagesOverlayBrowserAndTalkPictureConfirm() {
        val main = AppHost.startMain()
        // The launcher only records the intent under Robolectric, so the lend activity is built by
        // hand from the intent it recorded.
        main.startIntentLaxusXWebView.launch(Intent(main, LaxusXWebViewActivity::class.java))
        val lendIntent = Screen.nextStarted(main)
        val lend = Robolectric.buildActivity(LaxusXWebViewActivity::class.java, lendIntent).setup().get()
        AppHost.settle(300)
        val lendWeb = lend.findViewById<WebView>(R.id.webview_app)
        assertEquals(AppConfig.getApiURL("/plus/lend/"), shadowOf(lendWeb).lastLoadedUrl)
        // The kit button loads lend/input in the same WebView without a new activity.
        lend.findViewById<View>(R.id.card_button_kit).performClick()
        assertEquals(AppConfig.getApiURL("/plus/lend/input"), shadowOf(lendWeb).lastLoadedUrl)
        lend.findViewById<View>(R.id.image_view_close).performClick()
        assertTrue(lend.isFinishing)

        // The popup result carries a URL and an empty pageType; with these the app starts
        // OverlayBrowserActivity and not an in-app web view.
        main.supportFragmentManager.setFragmentResult("show_popup", bundleOf("url" to AppConfig.getApiURL("/campaign/1"), "pageType" to ""))
        AppHost.settle(300)
        val overlayIntent = shadowOf(main).nextStartedActivity
        assertEquals(OverlayBrowserActivity::class.java.name, overlayIntent?.component?.className)
        val overlay = Robolectric.buildActivity(OverlayBrowserActivity::class.java, overlayIntent).setup().get()
        assertEquals(AppConfig.getApiURL("/campaign/1"), shadowOf(overlay.webView).lastLoadedUrl)
        assertEquals(AppConfig.getWebViewUserAgent(main), overlay.webView!!.settings.userAgentString)
        // Checks the bottom label and then taps it; the tap finishes the overlay.
        overlay.findViewById<android.widget.TextView>(R.id.overlay_browser_bottom).run { assertEquals("閉じる", text); performClick() }
        assertTrue(overlay.isFinishing)

        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/talk/index"))
        AppHost.settle(300)
        // talkPicture with 1 asks for a picked picture; the picked URI then goes to
        // TalkSelectImgConfirmActivity first.
        Bridge(Screen.webViewOf(SinglePgFmtUtils.getInnerFragment()!!)).call("talkPicture", 1)
        val picked = Uri.parse("content://media/picker/0/images/7")
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, Intent().setData(picked))
        AppHost.settle(300)
        val confirmIntent = Screen.nextStarted(main)
        assertEquals(TalkSelectImgConfirmActivity::class.java.name, confirmIntent.component?.className)
        val confirm = Robolectric.buildActivity(TalkSelectImgConfirmActivity::class.java, confirmIntent).setup().get()
        AppHost.settle(300)
        // Tapping OK in the confirm screen finishes it with RESULT_OK and hands back the same URI
        // it was given.
        Screen.tap(confirm.window.decorView, main.getString(R.string.common_item_OK))
        assertTrue(confirm.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)
        assertEquals(picked, shadowOf(confirm).resultIntent.data)
    }

    /**
     * J45: the review request's share opens the share sheet, whose targets hand the item on
     * (LINE, Facebook's share dialog, other apps through the chooser, whose choice ShareReceiver sends as an event); the similar bags sheet
     * searches by the item's picture and lists what the stand-in finds.
     */
    @Test
    fun shareSheetAndSimilarBags() {
        val main = AppHost.startMain()
        val info = SnsShareInfo(staticUrl = "https://shop.example/item/101", brandName = "CHANEL",
            productName = "マトラッセ", hashTag = "bag", message = "このバッグ")
        var review: Int? = null
        // The listener stores the result code the review dialog sends, so the cancel tap can be
        // checked.
        main.supportFragmentManager.setFragmentResultListener("request_review", main) { _, b -> review = b.getInt(RequestReviewDialogFragment.RESULT_CODE) }
        RequestReviewDialogFragment.newInstance(info).show(main.supportFragmentManager, "request_review")
        AppHost.settle(300)
        val reviewDialog = main.supportFragmentManager.findFragmentByTag("request_review") as RequestReviewDialogFragment
        // Cancel reports RESULT_CANCELED, and the share sheet is then found by its tag.
        Screen.tap(reviewDialog.requireDialog().window!!.decorView, main.getString(R.string.dialog_request_review_cancel))
        AppHost.settle(300)
        assertEquals(Activity.RESULT_CANCELED, review)
        val share = main.supportFragmentManager.findFragmentByTag("sns_share_dialog") as SnsShareDialogFragment
        val sheet = share.requireDialog().window!!.decorView

        // Installing the package lets the app's installed-app check pass, so the tap starts a view
        // intent instead of taking another path.
        shadowOf(main.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "jp.naver.line.android" })
        Screen.tap(sheet, main.getString(R.string.sns_share_line))
        val line = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, line.action)
        assertTrue(line.dataString!!.startsWith("line://msg/text/") && line.dataString!!.contains("shop.example"))

        shadowOf(main.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.facebook.katana" })
        Screen.tap(sheet, main.getString(R.string.sns_share_facebook))
        // With the other package installed, the share goes through the share SDK's own activity.
        assertEquals("com.facebook.FacebookActivity", Screen.nextStarted(main).component?.className)

        Screen.tap(sheet, main.getString(R.string.sns_share_other))
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the text intent and an IntentSender that reports which target was
        // chosen.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://shop.example/item/101"))
        val report = chooser.getParcelableExtra<android.content.IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
        // The system reports the app picked in the chooser by filling in the chosen component.
        Tracker.clearRecords()
        report!!.sendIntent(main, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
            android.content.ComponentName("com.example.mail", "com.example.mail.ComposeActivity")), null, null)
        AppHost.settle(300)
        assertTrue(Tracker.getRecords().toString(), Tracker.getRecords().any { it.name == "v_click" && "com.example.mail.ComposeActivity" in "${it.values}" })

        SinglePgFmtUtils.setupOverWebViewFmt(ProductInfo(productId = "101", mainImg = AppConfig.getApiURL("/img/101.jpg")))
        AppHost.settle(300)
        // The over page asks for bags that look like the item's main image; the dialog is found by
        // its tag.
        Bridge(Screen.webViewOf(SinglePgFmtUtils.getOverFragment()!!)).call("callSimilarBags", AppConfig.getApiURL("/img/101.jpg"))
        val similar = main.supportFragmentManager.findFragmentByTag("dialog_similar_bags") as SimilarBagsDialogFragment
        // The list is checked only after the product search has been requested and the dialog's
        // view is visible; an image search request must also have been made.
        AppHost.settle(20_000) { AppHost.server.lastRequest("v1/search/search_products") != null && similar.view?.visibility == View.VISIBLE }
        assertNotNull(AppHost.server.lastRequest("search_image"))
        val list = similar.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_similar_bags)
        assertTrue((list.adapter?.itemCount ?: 0) > 0)
    }

    /**
     * The member's [page] calls the bridge's [action], which opens the camera; the camera hands back
     * a JPEG picture saved as [file]. The page's web view.
     */
    private fun pictureFromCamera(page: String, file: String, action: String, vararg args: Any): Pair<MainActivity, WebView> {
        // The page is opened in the inner web fragment, the action starts the camera activity, and
        // its result is answered with a file that has just been written. The caller then waits for
        // the upload that follows.
        val main = AppHost.startMain()
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL(page))
        AppHost.settle(300)
        val web = Screen.webViewOf(SinglePgFmtUtils.getInnerFragment() as AppWebFragment)
        Bridge(web).call(action, *args)
        val camera = Screen.nextStarted(main)
        assertEquals(LegacyCameraActivity::class.java.name, camera.component?.className)
        val jpg = File(main.cacheDir, file).apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // The result goes to main, which started the camera; the upload it triggers runs after the
        // helper returns.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("uri", Uri.fromFile(jpg).toString()))
        return main to web
    }

    companion object {
        /** A finger drawn down from the top of the page: a short first move, then 300 px further (Robolectric lays a WebView out 0 high). */
        private fun swipeDown(view: WebView) {
            val t = SystemClock.uptimeMillis()
            // All four events share downTime t and are 50 ms apart, so they form one gesture. The
            // finger goes down at y 10, moves to 40, then to 340, and lifts there.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50f, 40f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50f, 340f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50f, 340f, 0))
        }
    }
}
