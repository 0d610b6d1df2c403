/*
 * Robolectric tests of the home grid's favourite button, driving MainActivity through the
 * HomeFavorite helpers and checking the requests AppHost.server records. One test adds a product
 * to a folder, taps again and expects removal without the folder sheet; the other, for member
 * 1002, favourites a rented bag into a newly created folder and expects the similar-bags sheet.
 */
package jp.co.es.laxus.home

import android.view.View
import androidx.lifecycle.ViewModelProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment
import jp.co.es.laxus.favorites.FavoriteViewModel
import kotlinx.coroutines.runBlocking
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFavoriteRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /** A product already in the favourites is taken out at once: no folder sheet, no animation. */
    @Test
    fun favouriteTappedAgainIsRemovedWithoutSheet() {
        val main = AppHost.startMain()
        val id = HomeFavorite.cell(main).productInfo!!.productId
        HomeFavorite.tapFavorite(HomeFavorite.cell(main))
        Screen.tap(main, "通勤用", 3000)
        // The cell is looked up again by product id on each call, because HomeFavorite.cell may
        // scroll and the grid may bind that product to another holder.
        val selected = { HomeFavorite.cell(main) { it.productId == id }.itemView.findViewById<View>(R.id.btn_favorite).isSelected }
        AppHost.settle(20_000) { selected() }
        assertTrue(selected())
        // Clearing here leaves only the removal's requests for the check below.
        AppHost.server.clearRequests()

        HomeFavorite.tapFavorite(HomeFavorite.cell(main) { it.productId == id })
        assertNull(Screen.find<FavoriteAdditionDialogFragment>(main))
        AppHost.settle(20_000) { !selected() }
        val sent = AppHost.server.requests().filter { it.path.endsWith("change_favorite") }.map { it.form() }
        // Exactly one change_favorite is expected, carrying the product id and no folder id; a
        // second request would make the list two long and fail.
        assertEquals(listOf(id to null), sent.map { it["product_id"] to it["favorite_category_id"] })
        assertFalse(selected())
    }

    /**
     * Which dialog follows the bag: for an even member id and a bag that is out on rental, the
     * similar bags sheet (v1/search/similar_products) instead of the add-info message.
     */
    @Test
    fun rentedBagForEvenMemberShowsSimilarBags() {
        val main = AppHost.startMain("1002")
        Screen.tap(main, "人気", 1500)
        // The folder is created through the view model before the sheet opens, so the sheet can
        // list "旅行用".
        runBlocking { ViewModelProvider(main)[FavoriteViewModel::class.java].createCategory("旅行用") }
        HomeFavorite.tapFavorite(HomeFavorite.cell(main) { it.isRented })
        Screen.tap(main, "旅行用", 300)
        AppHost.settle(20_000) { Screen.find<RecommendSimilarDialogFragment>(main) != null }

        assertNotNull(AppHost.server.lastRequest("v1/search/similar_products"))
        assertNotNull(Screen.find<RecommendSimilarDialogFragment>(main))
        // The bag animation still runs even though the similar sheet takes the add-info message's
        // place.
        assertEquals(1, HomeFavorite.bagFrames().size)
    }
}
