package jp.co.es.laxus.databinding

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.io.File
import java.lang.reflect.Modifier
import jp.co.es.laxus.mypage.BagAnimationSettingsActivity
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * Every binding class (view binding and data binding, the latter through DataBindingUtil and its
     * Impl) inflates its layout in an app activity and finds each view and included binding it holds.
     */
    @Test
    fun everyBindingInflatesAndFindsItsViews() {
        val activity = Robolectric.buildActivity(BagAnimationSettingsActivity::class.java).setup().get()
        // The host's GPU: OpenGL ES 2, which GPUImageView asks for.
        shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val inflater = activity.layoutInflater

        val pkg = BindingsTest::class.java.`package`!!.name
        val names = javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList()
            .filter { it.protocol == "file" }.flatMap { File(it.toURI()).list()!!.toList() }.distinct()
        val bindings = names.filter { it.endsWith("Binding.class") && !it.contains('$') }
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .filter { cls -> cls.methods.any { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) } }
        assertTrue("binding classes found: ${bindings.size}", bindings.size >= 70)

        val faults = bindings.mapNotNull { cls ->
            runCatching {
                val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                cls.fields.filter { !Modifier.isStatic(it.modifiers) }
                    .filter { View::class.java.isAssignableFrom(it.type) || ViewBinding::class.java.isAssignableFrom(it.type) }
                    .filter { it.get(binding) == null }
                    .map { it.name }
                    .takeIf { it.isNotEmpty() }?.let { "${cls.simpleName}: no $it" }
            }.getOrElse { "${cls.simpleName}: ${(it.cause ?: it).toString().take(300)}" }
        }
        assertEquals("", faults.joinToString("\n"))
    }
}
