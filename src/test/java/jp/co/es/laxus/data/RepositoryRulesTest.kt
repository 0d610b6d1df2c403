package jp.co.es.laxus.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.MainPagerRepositoryModule
import jp.co.es.laxus.member.MemberRepositoryModule
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.onboarding.InputState
import jp.co.es.laxus.onboarding.LoginEmailUseCase_Factory
import jp.co.es.laxus.onboarding.LoginRepositoryModule
import jp.co.es.laxus.onboarding.LoginResult
import jp.co.es.laxus.search.SearchRepositoryModule
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class RepositoryRulesTest {
    private val server = AppHost.server
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = server.reset()

    /** Runs a call off the main thread while the main looper turns, as the app's own scopes do. */
    private fun <T> call(block: suspend () -> T): T {
        var result: Result<T>? = null
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.IO) { result = runCatching { block() } }
        AppHost.settle(15000) { result != null }
        return (result ?: error("no answer from the stand-in")).getOrThrow()
    }

    /** A wrong password fails with the server's message and keeps no member; the right one saves member 1001. */
    @Test
    fun emailLoginFailureMessageAndSuccess() {
        val members = MemberRepositoryModule.getMemberRepository(app)
        val login = LoginEmailUseCase_Factory.newInstance(app, LoginRepositoryModule.getLoginRepository(app), members, Dispatchers.IO)

        val failed = call { login.registerOrLogin(InputState(email = "hanako@example.com", password = "wrong-pass"), "") }
        assertEquals("メールアドレスまたはパスワードが正しくありません", (failed as LoginResult.Failure).exception.message)
        assertFalse(members.isMemberLogined())

        assertTrue(call { login.registerOrLogin(InputState(email = "hanako@example.com", password = "password123"), "") } is LoginResult.Success)
        assertEquals("1001", members.getMemberInfo().memberId)
    }

    /**
     * A folder is created (an expired token refreshed on the way; an empty name refused), bags are
     * moved into it, and deleting it keeps the bags as favourites.
     */
    @Test
    fun favouriteFolderCreateMoveDelete() {
        AppHost.loginAs("1001")
        val favorites = FavoriteRepositoryModule.getFavoriteRepository(app)
        server.expireToken("1001")

        val folder = call { favorites.createCategory("旅行用") }.getOrThrow().id
        assertNotEquals("token-1001", server.token("1001"))
        assertTrue(call { favorites.createCategory("") }.isFailure)

        call { favorites.moveCategory(FavoriteCategory(id = folder), listOf(ProductInfo(productId = "1"), ProductInfo(productId = "4"))) }.getOrThrow()
        assertEquals(listOf("1", "4"), call { favorites.getProducts(folder) }.getOrThrow().productList.map { it.productId }.sorted())
        assertEquals(listOf("8"), call { favorites.getProducts(1) }.getOrThrow().productList.map { it.productId })

        call { favorites.deleteCategories(listOf(FavoriteCategory(id = folder))) }.getOrThrow()
        call { favorites.refreshCategories() }
        val names = runBlocking { favorites.categories.first() }!!.getOrThrow().cats.map { it.name }
        assertFalse(names.contains("旅行用"))
        assertEquals(listOf("1", "23", "4", "8"), call { favorites.getProducts(null) }.getOrThrow().productList.map { it.productId }.sorted())
    }

    /** Search narrows by category, sorts cheapest first, and the next page (next_url) continues the same search. */
    @Test
    fun searchFilterSortAndPaging() {
        val info = SearchInfo(searchCategory = "2,3").apply { searchPattern = "3" }
        val first = call { SearchRepositoryModule.getSearchRepository(app).searchProducts(info) }.getOrThrow()
        assertEquals(10, first.productList.size)
        assertTrue(first.nextUrl.isNotEmpty())

        val next = call { MainPagerRepositoryModule.getMainPagerRepository(app).getAdditionalSearchProductList(first.nextUrl, info) }.getOrThrow()
        val all = first.productList + next.productList
        assertEquals(17, all.size)
        assertEquals("", next.nextUrl)
        assertTrue(all.all { it.categoryId == "2" || it.categoryId == "3" })
        assertEquals(all.map { it.amount.toInt() }.sorted(), all.map { it.amount.toInt() })
        assertEquals(all.size, all.map { it.productId }.distinct().size)
    }

    /** The search history keeps the 10 newest searches, newest first; searching again moves a search to the front. */
    @Test
    fun searchHistoryCappedAtTen() {
        val search = SearchRepositoryModule.getSearchRepository(app)
        (1..12).forEach { search.putHistory(SearchInfo("word$it")) }
        search.putHistory(SearchInfo("word5"))

        val history = runBlocking { search.searchHistoryStream.first() }.historyList.map { it.searchKeyword }
        assertEquals(listOf("word5", "word12", "word11", "word10", "word9", "word8", "word7", "word6", "word4", "word3"), history)
    }

    /** The compare list keeps the 10 newest bags, newest first, once each. */
    @Test
    fun compareListCappedAtTen() {
        val favorites = FavoriteRepositoryModule.getFavoriteRepository(app)
        fun bag(id: Int) = CompareInfo("$id", "bag$id.png", "m$id.png", "CHANEL", "bag $id", "M", 500, "ショルダーバッグ", "レザー", "", 4f)
        (1..11).forEach { favorites.addCompareInfo(bag(it)) }
        favorites.addCompareInfo(bag(5))

        assertEquals(listOf("5", "11", "10", "9", "8", "7", "6", "4", "3", "2"), favorites.compareItems.value.map { it.productId })
    }
}
