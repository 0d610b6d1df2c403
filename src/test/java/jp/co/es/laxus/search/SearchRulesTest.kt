package jp.co.es.laxus.search

import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /** History: newest first, a repeated search moves to the front without a copy, at most 10, removal by value, kept across a restart, also by a search made there before anything reads it. */
    @Test
    fun historyOrderCapAndRemoval() = runBlocking {
        val history = SearchLocalDataSource(ApplicationProvider.getApplicationContext())
        history.getSearchHistoryStream().first()
        (1..12).forEach { history.putHistory(SearchInfo(searchKeyword = "k$it")) }
        history.putHistory(SearchInfo(searchKeyword = "k5"))
        history.removeHistory(SearchInfo(searchKeyword = "k11"))
        val expected = listOf("k5", "k12", "k10", "k9", "k8", "k7", "k6", "k4", "k3")
        assertEquals(expected, history.getSearchHistoryStream().first().historyList.map { it.searchKeyword })
        val reopened = SearchLocalDataSource(ApplicationProvider.getApplicationContext())
        assertEquals(expected, reopened.getSearchHistoryStream().first().historyList.map { it.searchKeyword })
        val restarted = SearchLocalDataSource(ApplicationProvider.getApplicationContext())
        restarted.putHistory(SearchInfo(searchKeyword = "k13"))
        assertEquals(listOf("k13") + expected, restarted.getSearchHistoryStream().first().historyList.map { it.searchKeyword })
    }

    /** Suggestions: hiragana finds katakana words, voiced marks are folded, a tag id finds its keyword; clearing returns to the popular keywords. */
    @Test
    fun suggestionsFoldKanaVoicingAndCase() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        val vm = Screen.find<SearchTopFragment>(main)!!.viewModel
        // The search params' answer resets the list to the popular keywords: typing starts after it.
        AppHost.settle(20_000) { vm.suggestUiState.value.list.isNotEmpty() }
        fun suggest(q: String): List<String> { vm.onQueryTextChange(q); AppHost.settle(200); return vm.suggestUiState.value.list.map { it.title } }

        val bags = listOf("ショルダーバッグ", "ショッピングバッグ", "ボストンバッグ", "お仕事バッグ")
        assertEquals(bags, suggest("ばっぐ"))
        assertEquals(bags, suggest("はっく"))
        assertEquals(bags, suggest("バッグ"))
        assertEquals(listOf("モノグラム"), suggest("もの"))
        assertEquals(listOf("お仕事バッグ"), suggest("12"))
        assertEquals(emptyList<String>(), suggest("zz"))
        assertEquals(listOf("モノグラム", "ショルダー", "お仕事バッグ"), suggest(""))
    }

    /** A search with no hits shows the result screen's empty state; one with hits shows the bags instead. */
    @Test
    fun searchWithoutHitsShowsEmptyState() {
        val main = AppHost.startMain()
        Screen.tab(main, R.id.navi_search)
        Screen.type(main, "zzzz")
        Screen.submit(main)
        assertEquals(android.view.View.VISIBLE, emptyState(main).visibility)
        Screen.type(main, "バッグ")
        Screen.submit(main)
        assertEquals(android.view.View.INVISIBLE, emptyState(main).visibility)
    }

    /** The result screen's own empty layout (the product list inside it has one of its own). */
    private fun emptyState(main: jp.co.es.laxus.home.MainActivity): android.view.View {
        val list = Screen.find<SearchResultFragment>(main)!!.requireView().findViewById<android.view.View>(R.id.search_result_fragment_container)
        val parent = list.parent as android.view.ViewGroup
        return (0 until parent.childCount).map { parent.getChildAt(it) }.first { it.id == R.id.layout_search_result_empty }
    }
}
