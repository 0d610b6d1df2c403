package jp.co.es.laxus.favorites

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.FavoriteCategory
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /** Filter choices count the whole list (a bag counts under each of its colours) and stay when a filter narrows the bags. */
    @Test
    fun filterCountsComeFromTheWholeList() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        val vm = ViewModelProvider(main)[FavoriteViewModel::class.java]
        AppHost.settle(20_000) { vm.uiState.value.products.isNotEmpty() }
        val counts = { vm.filterMap.value.mapValues { (_, f) -> f.associate { it.value to it.size } } }
        val before = counts()
        assertEquals(mapOf("ブラウン" to 2, "レッド" to 1, "ブラック" to 1), before["カラー"])
        assertEquals(mapOf("ハンドバッグ" to 2, "トートバッグ" to 1, "ショルダーバッグ" to 1), before["カテゴリー"])
        vm.onFilterChanged(vm.filterMap.value["ブランド"]!!.first { it.value == "HERMES" })
        AppHost.settle(500)
        assertEquals(listOf("4"), vm.uiState.value.products.map { it.productId })
        assertEquals(before, counts())
        vm.clearFilter()
        AppHost.settle(500)
        assertEquals(4, vm.uiState.value.products.size)
    }

    /** The compare list keeps the newest first, one entry per bag, and at most 10 (the oldest goes). */
    @Test
    fun compareListOrderAndCap() {
        val main = AppHost.startMain()
        val vm = ViewModelProvider(main)[FavoriteViewModel::class.java]
        vm.clearCompareInfo()
        (1..11).forEach { vm.addCompareInfo(compare("$it")) }
        vm.addCompareInfo(compare("5"))
        assertEquals(listOf("5", "11", "10", "9", "8", "7", "6", "4", "3", "2"), vm.compareItems.value.map { it.productId })
        vm.removeCompareInfo(vm.compareItems.value[1])
        assertEquals(listOf("5", "10", "9", "8", "7", "6", "4", "3", "2"), vm.compareItems.value.map { it.productId })
        vm.clearCompareInfo()
    }

    /** Moving bags into the folder they are in is refused with a message; another folder opens the confirm dialog. */
    @Test
    fun movingToTheSameFolderIsRefused() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_favorites)
        val vm = ViewModelProvider(main)[FavoriteViewModel::class.java]
        val error = mutableStateOf(false)
        val target = mutableStateOf(FavoriteCategory(-9))
        val confirm = mutableStateOf(false)
        val pick = TargetFolderSelectedCallback(FavoriteCategory(1), vm, main, error, target, confirm)
        pick(FavoriteCategory(1))
        AppHost.settle(300)
        assertFalse(confirm.value)
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()
        assertEquals("同じフォルダには移動できません", toast.view!!.findViewById<android.widget.TextView>(R.id.text_show_info).text.toString())
        pick(FavoriteCategory(2))
        assertEquals(2, target.value.id)
        assertEquals(true, confirm.value)
    }

    private fun compare(id: String) = CompareInfo(productId = id, bagUrl = "", mannequinUrl = null, brandName = "",
        productName = null, size = "", weight = 0, categoryName = "", material = "", detail = "", evaluation = 0f)
}
