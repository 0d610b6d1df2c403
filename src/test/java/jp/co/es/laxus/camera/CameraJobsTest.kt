package jp.co.es.laxus.camera

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The camera screen (J40) as the coordinate photo picker opens it. Capturing needs a camera bound by
 * CameraX, which Robolectric's shadows do not give (see the report); the facing switch is its own path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class CameraJobsTest {

    /** J40: the coordinate camera on the back lens shows the switch; switching returns the front lens and no picture. */
    @Test
    fun coordinateCameraSwitchReturnsOtherFacing() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val intent = LegacyCameraActivity.newInstanceCoord(caller, CameraSelector.LENS_FACING_BACK)
        val camera = Robolectric.buildActivity(LegacyCameraActivity::class.java, intent).setup().get()
        AppHost.settle(500)

        val switch = camera.findViewById<View>(R.id.btn_switch)!!
        assertEquals(View.VISIBLE, switch.visibility)
        switch.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        assertEquals(CameraSelector.LENS_FACING_FRONT, result.getIntExtra("result_camera_facing", -1))
        assertEquals("", result.getStringExtra("uri"))
    }
}
