package jp.co.es.laxus.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.MainPagerRepositoryModule
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.search.SearchRepositoryModule
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.AppHost.call
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    @get:Rule
    val process = AppHost.Process(memberId = "1001")

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** A folder is created, bags are moved into it and listed there; deleted, it leaves the folder list. */
    @Test
    fun favouriteFolderCreateMoveDelete() {
        val favorites = FavoriteRepositoryModule.getFavoriteRepository(app)
        val folder = call { favorites.createCategory("旅行用").getOrThrow() }.getOrThrow().id

        call { favorites.moveCategory(FavoriteCategory(id = folder), listOf(ProductInfo(productId = "1"), ProductInfo(productId = "4"))) }.getOrThrow()
        assertEquals(listOf("1", "4"), call { favorites.getProducts(folder).getOrThrow() }.getOrThrow().productList.map { it.productId }.sorted())
        assertEquals(listOf("8"), call { favorites.getProducts(1).getOrThrow() }.getOrThrow().productList.map { it.productId })

        call { favorites.deleteCategories(listOf(FavoriteCategory(id = folder))).getOrThrow() }.getOrThrow()
        call { favorites.refreshCategories() }
        val names = runBlocking { favorites.categories.first() }!!.getOrThrow().cats.map { it.name }
        assertFalse(names.contains("旅行用"))
    }

    /** The next page (next_url) continues the same search: no bag twice, and the last page has no next_url. */
    @Test
    fun searchPagingFollowsNextUrl() {
        val info = SearchInfo(searchCategory = "2,3")
        val first = call { SearchRepositoryModule.getSearchRepository(app).searchProducts(info).getOrThrow() }.getOrThrow()
        assertEquals(10, first.productList.size)
        assertTrue(first.nextUrl.isNotEmpty())

        val next = call { MainPagerRepositoryModule.getMainPagerRepository(app).getAdditionalSearchProductList(first.nextUrl, info).getOrThrow() }.getOrThrow()
        val all = first.productList + next.productList
        assertEquals("", next.nextUrl)
        assertTrue(next.productList.isNotEmpty())
        assertEquals(all.size, all.map { it.productId }.distinct().size)
    }
}
