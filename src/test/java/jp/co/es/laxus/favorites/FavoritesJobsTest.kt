package jp.co.es.laxus.favorites

import jp.co.es.laxus.R
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.testing.Bridge
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /** J30's gate: without a member the favourites tab asks for a login. */
    @Test
    fun favouritesTabAsksGuestsToLogIn() {
        val guest = AppHost.startMain(null)
        Screen.tab(guest, R.id.navi_favorites)
        val login = shadowOf(guest).peekNextStartedActivityForResult()?.intent
        assertEquals(OnboardingPageActivity::class.java.name, login?.component?.className)
        assertEquals("login_popup_favorites", login?.getStringExtra("from"))
    }

    /** J30: a member sees the tabs and the bags; available only, the sort and the filter sheets. */
    @Test
    fun favouritesTopShowsBagsAndSheets() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        val texts = Screen.texts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("すべてのバッグ", "ブランド", "フォルダ", "バーキン 30", "レンタル可能なバッグのみ表示")))
        Screen.tap(main, "レンタル可能なバッグのみ表示")
        assertTrue(androidx.lifecycle.ViewModelProvider(main)[FavoriteViewModel::class.java].isAvailableOnly.value)
        Screen.tap(main, "標準")
        assertNotNull(Screen.find<FavoriteSortOrderDialogFragment>(main))
        assertTrue(Screen.texts(main).containsAll(listOf("登録日が新しい順", "レンタル可能なバッグ順")))
        Screen.find<FavoriteSortOrderDialogFragment>(main)!!.dismiss(); AppHost.settle(300)
        Screen.tap(main, "絞り込み")
        assertNotNull(Screen.find<FavoriteFilterDialogFragment>(main))
        assertTrue(Screen.texts(main).containsAll(listOf("カラー", "カテゴリー", "サイズ", "登録日")))
    }

    /** J31: the folders tab lists the member's folders; a new folder needs a name, and is saved with one. */
    @Test
    fun foldersListAndCreate() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        Screen.tap(main, "フォルダ")
        assertTrue(Screen.texts(main).containsAll(listOf("未分類", "通勤用")))
        Screen.tap(main, "フォルダを作成")
        assertNotNull(Screen.find<InputFavoriteCategoryNameFragment>(main))
        Screen.tap(main, "保存")
        assertTrue(Screen.texts(main).contains("カテゴリ名を入力してください"))
        assertEquals(null, AppHost.server.lastRequest("v1/favorites/cats/create"))
        Screen.type(main, "旅行用")
        Screen.tap(main, "保存", 1500)
        assertEquals("旅行用", AppHost.server.lastRequest("v1/favorites/cats/create")?.form()?.values?.firstOrNull { it == "旅行用" })
        val folders = androidx.lifecycle.ViewModelProvider(main)[FavoriteViewModel::class.java].uiState.value.categories.map { it.name }
        assertTrue(folders.toString(), folders.containsAll(listOf("通勤用", "パーティー", "旅行用")))
    }

    /** J32: in select mode, picked bags are deleted after the confirm dialog. */
    @Test
    fun editModeDeletesSelectedBags() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        Screen.tap(main, "選択")
        Screen.tap(main, "バーキン 30")
        assertTrue(Screen.texts(main).containsAll(listOf("フォルダに移動", "削除")))
        Screen.tap(main, "削除")
        assertTrue(Screen.texts(main).containsAll(listOf("バッグを削除しますか？", "1つのバッグを選択中")))
        Screen.tap(main, "OK", 1500)
        assertNotNull(AppHost.server.lastRequest("v1/favorites/cats/delete_products"))
        // The favourites page's own list (the home pages lie beneath it, with the bag they loaded before).
        val names = androidx.lifecycle.ViewModelProvider(main)[FavoriteViewModel::class.java].uiState.value.products.map { it.productName }
        assertTrue(names.toString(), "マトラッセ チェーンショルダー" in names && "バーキン 30" !in names)
    }

    /**
     * J34: the brands tab lists the member's favourite brands and the popular ones; a brand's heart takes it off the
     * list at once (each row's heart for the brand the row shows); 追加 opens the brand pick list, where a tap makes it
     * a favourite again, and 完了 closes it.
     */
    @Test
    fun favouriteBrands() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        Screen.tap(main, "ブランド")
        assertTrue(Screen.texts(main).containsAll(listOf("すべてのお気に入りブランド", "CHANEL", "CELINE", "人気のブランド")))
        fun count(brand: String) = Screen.texts(main).count { it == brand }
        val chanels = count("CHANEL")
        val celines = count("CELINE")
        // Each heart acts for the brand its row shows now: CELINE's row is the one CHANEL's stood in.
        for ((brand, id) in listOf("CHANEL" to "1", "CELINE" to "6")) {
            val before = count(brand)
            val list = Screen.nodes(Screen.find<FavoriteTopFragment>(main)!!.requireView())
            val row = Screen.clickable(list.first { Screen.text(it) == brand }).boundsInWindow
            Screen.tapAt(main.window.decorView, row.right - 28 * main.resources.displayMetrics.density, row.center.y)
            AppHost.settle(20_000) { count(brand) < before }
            val sent = AppHost.server.lastRequest("v1/search/change_favorite_brand")?.form()
            assertEquals(id to "0", sent?.get("brand_id") to sent?.get("favorite"))
        }
        assertEquals(chanels - 1, count("CHANEL"))
        assertEquals(celines - 1, count("CELINE"))

        Screen.tap(main, "お気に入りブランドを追加")
        assertTrue(Screen.texts(main).containsAll(listOf("ブランド名から検索", "CELINE", "C", "完了")))
        Screen.tap(main, "CELINE", 1500)
        val toggle = AppHost.server.lastRequest("v1/search/change_favorite_brand")?.form()
        assertEquals("6", toggle?.get("brand_id"))
        assertEquals("1", toggle?.get("favorite"))
        Screen.tap(main, "完了")
        assertTrue(Screen.texts(main).toString(), "人気のブランド" in Screen.texts(main) && "ブランド名から検索" !in Screen.texts(main))
        assertEquals(celines, count("CELINE"))
    }

    /**
     * J33: the page keeps bags for comparing and opens the compare sheet on them: their cards show;
     * a card's close removes that bag; 追加 puts the rest into the picked folder.
     */
    @Test
    fun compareSheetRemovesAndAddsToFavourites() {
        val main = AppHost.startMain()
        val kept = androidx.lifecycle.ViewModelProvider(main)[FavoriteViewModel::class.java]
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/mypage/index"))
        AppHost.settle(300)
        val page = Bridge(Screen.webViewOf(SinglePgFmtUtils.getInnerFragment()!!))
        listOf("5" to "ケリー 25", "9" to "ポシェット メティス", "12" to "オフィディア トート").forEach { (id, name) ->
            page.call("addCompareInfo", id, "", "", "B$id", name, "M", 2, "", "", "", 4f)
        }
        page.call("callCompareBagUi")
        AppHost.settle(500)
        val sheet = main.supportFragmentManager.findFragmentByTag(CompareBagDialogFragment.TAG) as CompareBagDialogFragment
        fun texts() = Screen.texts(sheet.requireView())
        assertTrue(texts().toString(), texts().containsAll(listOf("バッグ比較", "B12", "オフィディア トート", "B9", "サイズ", "M")))

        Screen.tap(sheet.requireView(), "閉じる")
        assertEquals(listOf("9", "5"), kept.compareItems.value.map { it.productId })
        assertTrue(!texts().contains("B12"))

        Screen.tap(main, "お気に入りに追加")
        Screen.tap(main, "パーティー")
        assertTrue(Screen.texts(main).contains("「パーティー」に移動します"))
        Screen.tap(main, "OK", 1500)
        val added = AppHost.server.lastRequest("product_api/add_favorites")!!.bodyText()
        assertTrue(added, added.contains("\"product_id\":\"9\"") && added.contains("\"product_id\":\"5\"") && !added.contains("\"12\""))
        assertTrue(added, added.contains("\"favorite_category_id\":2"))
        kept.clearCompareInfo()
    }
}
