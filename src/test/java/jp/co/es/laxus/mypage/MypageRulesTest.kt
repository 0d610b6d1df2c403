package jp.co.es.laxus.mypage

import android.content.Intent
import android.view.View
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import jp.co.es.laxus.R
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.testing.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MypageRulesTest {
    @get:Rule
    val process = AppHost.Process(memberId = "1001")

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Starts the swipe screen in the given start_mode and settles for up to 20 seconds until the
     * card view has at least one child, so callers can tap the answer buttons only once cards are
     * shown.
     */
    private fun swipeScreen(mode: Int): FavoriteListActivity {
        val intent = Intent(app, FavoriteListActivity::class.java).putExtra("start_mode", mode)
        val activity = Robolectric.buildActivity(FavoriteListActivity::class.java, intent).setup().get()
        AppHost.settle(20_000) { (activity.findViewById<View>(R.id.cardview) as android.view.ViewGroup).childCount > 0 }
        return activity
    }

    /**
     * Counts the requests ending in path before the click and waits until that count rises. A
     * request left over from an earlier answer therefore cannot end the wait early.
     */
    private fun answer(activity: FavoriteListActivity, id: Int, path: String) {
        val before = AppHost.server.requests().count { it.path.endsWith(path) }
        activity.findViewById<View>(id)!!.performClick()
        AppHost.settle(20_000) { AppHost.server.requests().count { it.path.endsWith(path) } > before }
    }

    /**
     * Swipe answers go out in answer order with one sort order for likes and dislikes, each on the
     * head card of the unfavourited list; after a jump a pending start resumes the same queue
     * (no new list, same request time, the count goes on).
     */
    @Test
    fun swipeQueueOrderAndPendingRestart() {
        // The expected queue is the product ids with myFavorite "0", in list order. The server is
        // reset and its log cleared afterwards, so this direct fetch is not counted among the
        // screen's requests.
        val expected = runBlocking { FavoriteRepositoryModule.getFavoriteRepository(app).getProductListSwipeProductCard() }
            .getOrThrow().productList.filter { it.myFavorite == "0" }.map { it.productId }
        AppHost.server.reset()
        AppHost.server.clearRequests()

        val first = swipeScreen(FavoriteListActivity.TINDER_FAVORITE_START_NORMAL)
        first.findViewById<View>(R.id.text_start)!!.performClick()
        answer(first, R.id.imageNO, "post_dislike")
        answer(first, R.id.imageYES, "post_like")
        val dislike = AppHost.server.lastRequest("swipe_product_card_api/post_dislike")!!.form
        val like = AppHost.server.lastRequest("swipe_product_card_api/post_like")!!.form
        // The first answer (the dislike) is sent for expected[0] with sort_order "1". The second
        // (the like) is sent for expected[1] with "2", so both kinds share one counter.
        assertEquals(listOf(expected[0], "1"), listOf(dislike["product_id"], dislike["sort_order"]))
        assertEquals(listOf(expected[1], "2"), listOf(like["product_id"], like["sort_order"]))
        AppHost.settle(20_000) { first.findViewById<View>(R.id.inc_match)!!.visibility == View.VISIBLE }
        first.findViewById<View>(R.id.btn_match_reserve)!!.performClick()

        AppHost.server.clearRequests()
        // The second screen starts in pending mode after the reserve tap on the match view.
        val second = swipeScreen(FavoriteListActivity.TINDER_FAVORITE_START_PENDING)
        answer(second, R.id.imageYES, "post_like")
        // Because no list request is recorded, the pending start reuses the queue it already had.
        assertNull(AppHost.server.lastRequest("get_product_list_swipe_product_card"))
        val next = AppHost.server.lastRequest("swipe_product_card_api/post_like")!!.form
        // The third answer continues the queue: expected[2], sort_order "3", and the same
        // request_time as the earlier like.
        assertEquals(listOf(expected[2], "3", like["request_time"]), listOf(next["product_id"], next["sort_order"], next["request_time"]))
    }

    /** Questionnaire answers: yes is "2", no is "1", pickers send the chosen value, grouped by question list id. */
    @Test
    fun questionnaireAnswerEncoding() {
        val list = runBlocking { CoordRepositoryModule.getCoordRepository(app).getQuestionList() }.getOrThrow()
        val intent = Intent(app, QuestionListActivity::class.java).putExtra("question_list", list)
        val activity = Robolectric.buildActivity(QuestionListActivity::class.java, intent).setup().get()
        AppHost.settle(1000)
        activity.findViewById<View>(R.id.text_start)!!.performClick()
        activity.findViewById<View>(R.id.imageNO)!!.performClick()
        AppHost.settle(500)
        activity.findViewById<View>(R.id.imageYES)!!.performClick()
        AppHost.settle(500)
        // The picker page is laid out (as the next frame would) before a value is picked.
        activity.window.decorView.run {
            // Measures and lays out the whole window at an exact 1080 by 1920, so the spinner on
            // the picker page has a size before a selection is set.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        activity.findViewById<Spinner>(R.id.spinnerQ2)!!.setSelection(2)
        AppHost.settle(500)
        activity.findViewById<View>(R.id.text_start_list)!!.performClick()
        AppHost.settle(20_000) { AppHost.server.lastRequest("question_api/update_answer_list") != null }

        // answer_list is a JSON object keyed by question list id. Each value is an array of
        // objects holding question_id and answer, flattened here into a map of maps.
        val sent = JsonParser.parseString(AppHost.server.lastRequest("question_api/update_answer_list")!!.form["answer_list"]).asJsonObject
        val answers = sent.entrySet().associate { (group, items) ->
            group to items.asJsonArray.associate { it.asJsonObject["question_id"].asString to it.asJsonObject["answer"].asString }
        }
        // The no went to the first card on top (the first question), the yes to the next.
        assertEquals(mapOf("11" to "1", "12" to "2"), answers["1"])
        // Group "2" holds the picker answers, including the value chosen at spinner index 2.
        assertEquals(mapOf("21" to "20", "22" to "3"), answers["2"])
    }
}
