package jp.co.es.laxus.home

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import jp.co.es.laxus.R
import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment
import jp.co.es.laxus.mypage.BagAnimationSettingsActivity
import jp.co.es.laxus.utils.PrefUtil
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFavoriteJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J23: a product's favourite button in the home grid opens the folder sheet; a folder saves the
     * favourite (product_api/change_favorite), the bag flies to the favourites tab, then the
     * add-info message follows (member 1001's id is odd: no recommendation).
     */
    @Test
    fun favouriteFromHomeGridGoesToFolderWithBagAnimation() {
        val main = AppHost.startMain()
        val cell = HomeFavorite.cell(main)
        HomeFavorite.tapFavorite(cell)
        assertNotNull(Screen.find<FavoriteAdditionDialogFragment>(main))
        assertTrue(Screen.texts(main).containsAll(listOf("お気に入りに追加", "通勤用", "パーティー")))

        Screen.tap(main, "通勤用", 3000)
        val form = AppHost.server.lastRequest("product_api/change_favorite")!!.form()
        assertEquals(cell.productInfo!!.productId, form["product_id"])
        assertEquals("1", form["favorite_category_id"])
        val bag = HomeFavorite.bagFrames().single()
        assertNotNull(bag.findViewById<ImageView>(R.id.image_bag).drawable)
        assertEquals(0.25f, bag.scaleX)
        assertEquals("お気に入りに追加しました", HomeFavorite.addInfo())
        assertNull(Screen.find<FavoriteAdditionDialogFragment>(main))
    }

    /**
     * J24: on the new-arrivals page one of its event bags comes alive over the grid (the random bag animation).
     */
    @Test
    fun newArrivalsBagComesAlive() {
        val main = AppHost.startMain()
        Screen.tap(main, "新作", 1000, first = true)
        var bag: ImageView? = null
        AppHost.settle(20_000) {
            bag = HomeFavorite.bagFrames().firstOrNull()?.findViewById<ImageView>(R.id.image_bag)?.takeIf { it.drawable != null }
            bag != null
        }
        assertNotNull(bag)
    }

    /**
     * J24: the bag animation settings screen, with its title, labels and close icon, turns the
     * animation off; afterwards a favourite is added with the plain message and no bag animation
     * (the screen is started directly: no line of the app starts it).
     */
    @Test
    fun animationTurnedOffInSettingsScreen() {
        val main = AppHost.startMain()
        val settings = Robolectric.buildActivity(BagAnimationSettingsActivity::class.java,
            Intent(main, BagAnimationSettingsActivity::class.java)).setup().get()
        val screen = AppHost.screen(settings)
        assertTrue(screen, listOf("アニメーション設定", "バッグのアニメーション", "バイブレーション", "[閉じる]").all { it in screen })
        settings.binding.switchBagAnimation.performClick()
        settings.binding.layoutButtonClose.performClick()
        assertTrue(settings.isFinishing)

        HomeFavorite.tapFavorite(HomeFavorite.cell(main))
        Screen.tap(main, "通勤用", 3000)
        assertNotNull(AppHost.server.lastRequest("product_api/change_favorite"))
        assertTrue(HomeFavorite.bagFrames().isEmpty())
        assertEquals("お気に入りに追加しました", HomeFavorite.addInfo())
    }
}
