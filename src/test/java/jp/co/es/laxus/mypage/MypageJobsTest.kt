package jp.co.es.laxus.mypage

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule
import jp.co.es.laxus.recommend.RecommendDialogFragment
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * My page jobs (J35–J38) for a logged-in member. Each screen is started with the intent the app's
 * own caller builds (MainSubToolbar, MainActivity.showUri, QuestionCheckTask, AwsRecommendDialogAction).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class MypageJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun member() {
        AppHost.server.clearRequests()
        AppHost.loginAs("1001")
    }

    @After
    fun reset() {
        AppHost.server.reset()
        FavoriteListActivity.clearTinderFavoriteStatus()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** J35: the swipe product cards start, a like is posted and the match screen's reserve returns a jump. */
    @Test
    fun swipeProductCardsLikeAndJumpToReserve() {
        val intent = Intent(app, FavoriteListActivity::class.java).putExtra("start_mode", 11)
        val activity = Robolectric.buildActivity(FavoriteListActivity::class.java, intent).setup().get()
        AppHost.settle(5000) { activity.findViewById<View>(R.id.cardview)?.let { (it as android.view.ViewGroup).childCount > 0 } == true }

        activity.click(R.id.text_start)
        activity.click(R.id.imageYES)
        AppHost.settle(5000) { AppHost.server.lastRequest("swipe_product_card_api/post_like") != null }
        val like = AppHost.server.lastRequest("swipe_product_card_api/post_like")
        assertNotNull(like)
        AppHost.settle(3000) { activity.findViewById<View>(R.id.inc_match)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.inc_match)!!.visibility)

        activity.click(R.id.btn_match_reserve)
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(FavoriteListActivity.TINDER_FAVORITE_END_JUMP, result.getIntExtra("end_mode", 0))
        assertEquals(like!!.form["product_id"], result.getStringExtra("product_id"))
    }

    /** J36: swipe_coordinates_card opens the coordinate cards; a like posts the photo. */
    @Test
    fun swipeCoordinateCardsLike() {
        val activity = Robolectric.buildActivity(CoordTinderActivity::class.java, Intent(app, CoordTinderActivity::class.java)).setup().get()
        AppHost.settle(5000) { AppHost.server.lastRequest("swipe_coordinates_card_api/get_coordinates_list") != null }
        AppHost.settle(500)

        activity.click(R.id.text_start)
        activity.click(R.id.imageYES)
        AppHost.settle(5000) { AppHost.server.lastRequest("swipe_coordinates_card_api/post_like") != null }
        assertNotNull(AppHost.server.lastRequest("swipe_coordinates_card_api/post_like")?.form?.get("photo_id"))
    }

    /** J37: the questionnaire from question_api: swipe every card, pick, send; the next page comes back. */
    @Test
    fun questionnaireSendsAnswersAndReturnsNextPage() {
        val list = runBlocking { CoordRepositoryModule.getCoordRepository(app).getQuestionList() }.getOrThrow()
        val intent = Intent(app, QuestionListActivity::class.java).putExtra("question_list", list)
        val activity = Robolectric.buildActivity(QuestionListActivity::class.java, intent).setup().get()
        AppHost.settle(1000)

        activity.click(R.id.text_start)
        repeat(list.questionCardList.size) {
            activity.click(R.id.imageYES)
            AppHost.settle(500)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_3rd)!!.visibility)
        activity.click(R.id.text_start_list)
        AppHost.settle(5000) { activity.isFinishing }

        assertNotNull(AppHost.server.lastRequest("question_api/update_answer_list"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(shadowOf(activity).resultIntent.getSerializableExtra(QuestionListActivity.EXTRA_APP_LINK))
    }

    /** J38: AWS recommend data for a favourited product fills the recommend sheet. */
    @Test
    fun awsRecommendFillsRecommendSheet() {
        val product = ProductInfo(productId = "2")
        val repository = AwsRecommendRepositoryModule.getAwsRecommendRepository(app)
        runBlocking { repository.refreshAwsRecommendList(product) }
        val list = ((repository.recommendListResponse.value as Async.Success).data.getOrThrow()).recommendList
        assertTrue(list.isNotEmpty())

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RecommendDialogFragment.newInstance(list, product).show(host.supportFragmentManager, "favorite_recommend_dialog_info")
        AppHost.settle(500)
        val sheet = host.supportFragmentManager.findFragmentByTag("favorite_recommend_dialog_info") as RecommendDialogFragment
        val grid = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recommendRecyclerView)
        assertEquals(list.size, grid!!.adapter!!.itemCount)
    }
}
