package jp.co.es.laxus.camera

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.view.View
import jp.co.es.laxus.R
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Bridge
import jp.co.es.laxus.testing.PhoneParts
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.WebPosts
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.File

/**
 * The camera (J40) as the web page's coordinate photo opens it: the switch reopens it on the other lens,
 * the shutter takes the picture, confirming returns it, and the page's upload reaches its success page.
 */
@RunWith(RobolectricTestRunner::class)
class CameraJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /** J40: back lens, switch to the front lens, shoot, confirm; the picture goes to the stand-in's S3 and the page opens its success address. */
    @Test
    fun switchLensShootConfirmThenPageUploads() {
        val main = AppHost.startMain()
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/mypage/index"))
        AppHost.settle(300)
        val web = Screen.webViewOf(SinglePgFmtUtils.getInnerFragment() as AppWebFragment)
        val success = AppConfig.getApiURL("/coordinate/done")
        Bridge(web).call("parseCoordPictureParam", "filename=coord_cam.jpg&success=" + Uri.encode(success) + "&tag=1")

        var camera = openCamera(main, "0")
        camera.findViewById<View>(R.id.btn_switch).performClick()
        AppHost.returnTo(main, camera)
        // The page reopens the camera half a second later.
        AppHost.settle(20_000) { shadowOf(main).peekNextStartedActivity() != null }
        camera = openCamera(main, "1")
        camera.findViewById<View>(R.id.buttonSave).performClick()
        val confirm = camera.findViewById<View>(R.id.inc_post_view)
        AppHost.settle(20_000) { confirm.visibility == View.VISIBLE }
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        val picture = File(Uri.parse(shadowOf(camera).resultIntent.getStringExtra("uri")).path!!)
        AppHost.returnTo(main, camera)

        AppHost.settle(20_000) { shadowOf(web).lastLoadedUrl == success }
        assertEquals(success, shadowOf(web).lastLoadedUrl)
        assertEquals("1", PhoneParts.shots.last())
        assertArrayEquals(picture.readBytes(), AppHost.server.storedObject("/app-example-user-image/coord_cam.jpg"))
        val form = String(Shadow.extract<WebPosts>(web).lastPostData!!)
        assertTrue(form, form.contains("coord_cam.jpg&member_id=1001&tag=1"))
    }

    /** The camera the app started, with its window focused as on a phone, once its preview shows on [lens]. */
    private fun openCamera(main: Activity, lens: String): LegacyCameraActivity {
        val camera = AppHost.follow(main, LegacyCameraActivity::class.java)!!.windowFocusChanged(true).get()
        AppHost.settle(20_000) { PhoneParts.previewCamera == lens }
        assertEquals(lens, PhoneParts.previewCamera)
        return camera
    }
}
