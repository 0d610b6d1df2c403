package jp.co.es.laxus.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Bridge
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * The coordinate bridge calls take only filename/success (and photo) by exact key, decode
     * them, keep "=" inside values, and pass the other parameters on as success_params; an
     * upload of type 1 then opens the success address, type 2 the member's own posts.
     */
    @Test
    fun coordinateParametersAndUploadFollowUp() {
        val main = AppHost.startMain()
        SinglePgFmtUtils.setupOverWebViewFmt(AppConfig.getApiURL("/coordinate/post"))
        AppHost.settle(300)
        val over = SinglePgFmtUtils.getOverFragment() as OverWebFragment
        val web = Screen.webViewOf(over)
        val bridge = Bridge(web)

        bridge.call("parseUploadCoordParam", 1, "filename=a%20b.jpg&successUrl=x&success=%2Fdone%3Fa%3D1=b&bad")
        val info = ConfigSettings.coordPostPhotoInfo!!
        assertEquals("a b.jpg", info.fileParam)
        assertEquals("/done?a=1=b", info.successParam)
        val select = Screen.nextStarted(main)
        assertEquals(SelectPictureActivity::class.java.name, select.component?.className)
        assertEquals(101, select.getIntExtra("mode", 0))
        shadowOf(main).receiveResult(select, Activity.RESULT_OK, Intent())
        AppHost.settle(300)
        assertEquals("/done?a=1=b", shadowOf(web).lastLoadedUrl)

        // A WebView opens no relative address: the page stays the app's own.
        web.loadUrl(AppConfig.getApiURL("/coordinate/post"))
        bridge.call("parseUploadCoordParam", 2, "filename=c.jpg")
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, Intent())
        AppHost.settle(300)
        assertEquals(AppConfig.getApiURL("/coordinate/own_profile"), shadowOf(web).lastLoadedUrl)

        bridge.call("parseCoordPictureParam", "filename=f.jpg&tag=a&success=%2Fok&photos=9&x=y")
        assertEquals(mapOf("success_params" to "tag=a&x=y", "filename" to "f.jpg", "success" to "/ok"),
            ConfigSettings.coordParamMap.toMap())
    }

    /**
     * A picture page without an upload address does nothing; an upload that cannot be made
     * (the picture is gone) or that the server refuses opens the page's error address.
     */
    @Test
    fun pictureUploadFollowUpAddresses() {
        val main = AppHost.startMain()
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/setting/profile"))
        AppHost.settle(300)
        val web = Screen.webViewOf(SinglePgFmtUtils.getInnerFragment()!!)
        val bridge = Bridge(web)
        val gone = Intent().putExtra("uri", Uri.fromFile(File(main.cacheDir, "gone.jpg")).toString())

        bridge.call("takePicture", 2, AppConfig.getApiURL("/app/picture?success=%2Fok"))
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, gone)
        AppHost.settle(1500)
        assertEquals(AppConfig.getApiURL("/setting/profile"), shadowOf(web).lastLoadedUrl)

        val error = AppConfig.getApiURL("/setting/profile_error")
        val pictureUrl = Uri.parse(AppConfig.getApiURL("/app/picture")).buildUpon()
            .appendQueryParameter("upload", AppConfig.getApiURL("/member_api/upload_file"))
            .appendQueryParameter("success", AppConfig.getApiURL("/ok"))
            .appendQueryParameter("error", error).build().toString()
        bridge.call("takePicture", 2, pictureUrl)
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, gone)
        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl == error }
        assertEquals(error, shadowOf(web).lastLoadedUrl)

        // So does one that the server refuses (a member it doesn't know).
        web.loadUrl(AppConfig.getApiURL("/setting/profile"))
        MemberInfoUtil.saveMemberInfo(MemberInfo(memberId = "9999"))
        val jpg = File(main.cacheDir, "kept.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        bridge.call("takePicture", 2, pictureUrl)
        shadowOf(main).receiveResult(Screen.nextStarted(main), Activity.RESULT_OK, Intent().putExtra("uri", Uri.fromFile(jpg).toString()))
        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl != AppConfig.getApiURL("/setting/profile") }
        assertEquals(error, shadowOf(web).lastLoadedUrl)
    }
}
