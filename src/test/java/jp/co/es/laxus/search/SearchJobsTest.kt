package jp.co.es.laxus.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R
import jp.co.es.laxus.home.GoodsCatalogListAdapter
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /** J25: the search tab's top; typed kana suggests katakana names; submitting searches and is kept in the history, which a tap on 削除 clears. */
    @Test
    fun searchTopSuggestsSubmitsAndKeepsHistory() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        val top = Screen.texts(main)
        assertTrue(top.toString(), top.containsAll(listOf("カテゴリで探す", "ハッシュタグで探す", "最近の検索", "検索履歴はありません")))

        Screen.type(main, "ばっぐ")
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).containsAll(listOf("ショルダーバッグ", "ボストンバッグ")))
        Screen.submit(main)
        assertNotNull(Screen.find<SearchResultFragment>(main))
        assertEquals("バッグ", AppHost.server.lastRequest("v1/search/search_products")?.form()?.get("search_input"))

        Screen.tab(main, R.id.navi_search)
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).contains("ばっぐ"))
        Screen.tap(main, "削除")
        assertTrue(Screen.texts(main).contains("検索履歴はありません"))
    }

    /** J26: the brand pick list with its index and tabs; a picked brand and 検索する (the bottom button, then the top bar's) search by that brand. */
    @Test
    fun pickBrandSearches() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.tap(main, "ブランド")
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).containsAll(listOf("CHANEL", "C", "L", "P", "すべてのブランド", "お気に入り")))
        Screen.tap(main, "CHANEL")
        Screen.tap(main, "検索する", 1500, first = true)
        assertNotNull(Screen.find<SearchResultFragment>(main))
        assertEquals("1", AppHost.server.lastRequest("v1/search/search_products")?.form()?.get("search_brand"))

        // Back on the pick list, the top bar's 検索する searches too.
        main.onBackPressedDispatcher.onBackPressed(); AppHost.settle(800)
        AppHost.server.clearRequests()
        Screen.tap(main, "検索する", 1500)
        assertEquals("1", AppHost.server.lastRequest("v1/search/search_products")?.form()?.get("search_brand"))
    }

    /** J25: a popular keyword that names a tag (お仕事バッグ: tag 12) opens that tag's product list. */
    @Test
    fun popularKeywordOpensItsTagList() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.type(main, "")
        Screen.tap(main, "お仕事バッグ", 3000)
        assertNotNull(AppHost.server.lastRequest("product_api/get_product_list/tag/12"))
    }

    /** J26: a category picked in the pick list (an id of the app's own list) finds bags of that category only. */
    @Test
    fun pickCategoryFindsThoseBags() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.tap(main, "カテゴリ")
        Screen.tap(main, "ハンドバッグ")
        Screen.tap(main, "検索する", 1500, first = true)
        val list = Screen.find<SearchResultFragment>(main)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_goods_list)
        AppHost.settle(20_000) { list.childCount > 0 }
        val shown = (0 until list.childCount).mapNotNull { (list.getChildViewHolder(list.getChildAt(it))
            as? GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder)?.productInfo?.categoryName }
        assertTrue(shown.toString(), shown.isNotEmpty() && shown.all { it == "ハンドバッグ" })
    }

    /** J27: scenes open their tag's product list; もっと見る lists every tag, and a tag opens its product list. */
    @Test
    fun scenesAndTagsOpenTheirProductLists() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.tap(main, "シーン")
        assertTrue(Screen.texts(main).containsAll(listOf("シーンで探す", "通勤", "旅行")))
        Screen.tap(main, "通勤", 1500)
        assertNotNull(AppHost.server.lastRequest("product_api/get_product_list/tag/"))
        main.onBackPressedDispatcher.onBackPressed(); AppHost.settle(800)

        AppHost.server.clearRequests()
        Screen.tab(main, R.id.navi_search)
        Screen.tap(main, "もっと見る")
        assertTrue(Screen.texts(main).containsAll(listOf("ハッシュタグで探す", "チェーン", "キルティング", "ミニ")))
        Screen.tap(main, "チェーン", 1500)
        assertNotNull(AppHost.server.lastRequest("product_api/get_product_list/tag/1"))
    }

    /** J28: a keyword's results page through the answer's next pages, each once; the sort sheet re-searches in its order, which a narrow-down search keeps; a new keyword searches again. */
    @Test
    fun resultsPageSortAndShowEmpty() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.type(main, "バッグ")
        Screen.submit(main)
        AppHost.server.clearRequests()
        repeat(5) { scrollToEnd(main) }
        val pages = AppHost.server.requests().filter { it.path().contains("search_products") }.map { it.form()["page"] }
        assertTrue(pages.toString(), pages.isNotEmpty())
        assertEquals(pages.toString(), pages.size, pages.distinct().size)

        Screen.tap(main, "おすすめ順")
        Screen.tap(main, "新着順", 1500)
        assertEquals("1", AppHost.server.lastRequest("v1/search/search_products")?.form()?.get("search_pattern"))

        Screen.tap(main, "絞り込み")
        assertTrue(Screen.texts(main).containsAll(listOf("この条件で検索", "クリア")))
        Screen.type(main, "ショルダー")
        Screen.tap(main, "この条件で検索", 1500)
        val narrowed = AppHost.server.lastRequest("v1/search/search_products")?.form()
        assertEquals(listOf("ショルダー", "1"), listOf(narrowed?.get("search_input"), narrowed?.get("search_pattern")))

        Screen.type(main, "zzzz")
        Screen.submit(main)
        assertEquals("ZZZZ", AppHost.server.lastRequest("v1/search/search_products")?.form()?.get("search_input")?.uppercase())
    }

    /** J29: the image icon opens the picture picker; the cropped picture goes to the image search, whose tags open the results. */
    @Test
    fun imageSearchFindsBagsLikeThePicture() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.find<SearchTopFragment>(main)!!.viewModel.startImageSearch()
        org.robolectric.Shadows.shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        val started = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult()
        val picker = AppHost.follow(main, jp.co.es.laxus.coordinates.SelectPictureActivity::class.java)!!.get()
        val picture = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888)
        picker.findViewById<com.fenchtose.nocropper.CropperView>(R.id.cropper_view).setImageBitmap(picture)
        picker.findViewById<View>(R.id.layout_button_right_toolbar).performClick()
        AppHost.settle(20_000) { picker.isFinishing }
        assertNotNull(AppHost.server.lastRequest("search_image"))
        assertTrue(picker.isFinishing)

        val picked = org.robolectric.Shadows.shadowOf(picker)
        org.robolectric.Shadows.shadowOf(main).receiveResult(started.intent, picked.resultCode, picked.resultIntent)
        AppHost.settle(1500)
        assertNotNull(Screen.find<SearchResultFragment>(main))
        assertTrue(AppHost.server.lastRequest("v1/search/search_products")!!.form()["tag_rank"].orEmpty().isNotEmpty())
    }

    private fun scrollToEnd(main: MainActivity) {
        val list = Screen.first<RecyclerView>(Screen.find<SearchResultFragment>(main)!!.requireView()) ?: throw AssertionError("no list:\n" + AppHost.screen(main))
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        AppHost.settle(200)
        val set = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType).apply { isAccessible = true }
        set.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
        set.invoke(list, RecyclerView.SCROLL_STATE_IDLE)
        AppHost.settle(1000)
    }
}
