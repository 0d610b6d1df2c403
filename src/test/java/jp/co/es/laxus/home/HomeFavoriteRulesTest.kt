package jp.co.es.laxus.home

import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment
import jp.co.es.laxus.search.Screen
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class HomeFavoriteRulesTest {
    @After
    fun resetServer() = AppHost.server.reset()

    /** A product already in the favourites is taken out at once: no folder sheet, no animation. */
    @Test
    fun favouriteTappedAgainIsRemovedWithoutSheet() {
        val main = AppHost.startMain()
        val cell = HomeFavorite.cell(main)
        HomeFavorite.tapFavorite(cell)
        Screen.tap(main, "通勤用", 3000)
        val button = cell.itemView.findViewById<android.view.View>(jp.co.es.laxus.R.id.btn_favorite)
        assertTrue(button.isSelected)
        AppHost.server.clearRequests()

        HomeFavorite.tapFavorite(cell)
        assertNull(Screen.find<FavoriteAdditionDialogFragment>(main))
        val form = AppHost.server.lastRequest("product_api/change_favorite")!!.form()
        assertEquals(cell.productInfo!!.productId, form["product_id"])
        assertFalse(button.isSelected)
    }

    /**
     * Which dialog follows the bag: for an even member id and a bag that is out on rental, the
     * similar bags sheet (v1/search/similar_products) instead of the add-info message.
     */
    @Test
    fun rentedBagForEvenMemberShowsSimilarBags() {
        val main = AppHost.startMain("1002")
        HomeFavorite.tapFavorite(HomeFavorite.cell(main) { it.isRented })
        Screen.tap(main, "未分類", 300)
        AppHost.settle(6000) { Screen.find<RecommendSimilarDialogFragment>(main) != null }

        assertNotNull(AppHost.server.lastRequest("v1/search/similar_products"))
        assertNotNull(Screen.find<RecommendSimilarDialogFragment>(main))
        assertEquals(1, HomeFavorite.bagFrames().size)
    }
}
