/*
 * Robolectric tests of my page flows: swipe product and coordinate cards, the questionnaire and
 * the recommend sheets. Card screens are driven by clicking the start view, then the yes view.
 * Each test waits on requests recorded by AppHost.server, then checks the finished activity's
 * result intent, the loaded web view, or a sheet's list. Repository data is fetched with
 * runBlocking from the test server and handed to the screens as their callers would.
 */
package jp.co.es.laxus.mypage

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.HomeFavorite
import jp.co.es.laxus.recommend.RecommendDialogFragment
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment
import jp.co.es.laxus.recommend.similar.RecommendSimilarGoodsListAdapter
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.OverWebFragment
import jp.co.es.laxus.testing.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * My page jobs (J35–J38) for a logged-in member. Each screen is started with the intent the app's
 * own caller builds (MainSubToolbar, MainActivity.showUri, QuestionCheckTask, AwsRecommendDialogAction).
 */
@RunWith(RobolectricTestRunner::class)
class MypageJobsTest {
    /**
     * Logs every test in as member 1001; the similar sheet test switches to 1002 itself.
     */
    @get:Rule
    val process = AppHost.Process(memberId = "1001")

    /**
     * A getter, so each use reads the application context of the running test rather than one
     * captured at construction.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The !! fails the test at once if the id is absent from the current layout.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * J35: the home's swipe card panel starts the swipe product cards, a like is posted and the match
     * screen's reserve opens that bag's reserve page (its full URL read through get_app_link).
     */
    @Test
    fun swipeProductCardsLikeAndJumpToReserve() {
        val main = AppHost.startMain()
        main.toolbar.showViewByPanel(PanelInfo(pageType = "swipe_product_card"))
        // The panel only queues FavoriteListActivity for a result; the test takes that intent and
        // starts the activity itself.
        val cards = shadowOf(main).nextStartedActivityForResult.intent
        val activity = AppHost.start(FavoriteListActivity::class.java, cards).get()
        // Waits until the card view holds at least one card, since clicks before the cards load
        // would have nothing to like.
        AppHost.settle(20_000) { activity.findViewById<View>(R.id.cardview)?.let { (it as android.view.ViewGroup).childCount > 0 } == true }

        // Start dismisses the intro, then yes likes the top card.
        activity.click(R.id.text_start)
        activity.click(R.id.imageYES)
        AppHost.settle(20_000) { AppHost.server.lastRequest("swipe_product_card_api/post_like") != null }
        val like = AppHost.server.lastRequest("swipe_product_card_api/post_like")
        assertNotNull(like)
        // The match overlay appears only after the like is posted.
        AppHost.settle(20_000) { activity.findViewById<View>(R.id.inc_match)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.inc_match)!!.visibility)

        // Reserve finishes the activity with end_mode TINDER_FAVORITE_END_JUMP and the liked
        // product_id; receiveResult feeds that back to MainActivity as the result for the same
        // request intent.
        activity.click(R.id.btn_match_reserve)
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(FavoriteListActivity.TINDER_FAVORITE_END_JUMP, result.getIntExtra("end_mode", 0))
        assertEquals(like!!.form["product_id"], result.getStringExtra("product_id"))
        shadowOf(main).receiveResult(cards, shadowOf(activity).resultCode, result)
        // For example, a liked product_id "7" expects
        // getApiURL("reserve/index/7/for_app?hide_tag=1&hide_recommend=1").
        val page = AppConfig.getApiURL("reserve/index/${like.form["product_id"]}/for_app?hide_tag=1&hide_recommend=1")
        // Reads the over fragment's web view's last URL, or null while no such fragment or view
        // exists.
        val loaded = { (SinglePgFmtUtils.getOverFragment() as? OverWebFragment)?.view?.findViewById<android.webkit.WebView>(R.id.webview_app)?.let { shadowOf(it).lastLoadedUrl } }
        AppHost.settle(20_000) { loaded() == page }
        assertEquals(page, loaded())
    }

    /** J36: swipe_coordinates_card opens the coordinate cards; a like posts the photo. */
    @Test
    fun swipeCoordinateCardsLike() {
        // Started with a bare intent; the activity loads its own list.
        val activity = Robolectric.buildActivity(CoordTinderActivity::class.java, Intent(app, CoordTinderActivity::class.java)).setup().get()
        AppHost.settle(20_000) { AppHost.server.lastRequest("swipe_coordinates_card_api/get_coordinates_list") != null }
        // The extra 500 ms lets the fetched cards lay out before they are clicked.
        AppHost.settle(500)

        activity.click(R.id.text_start)
        activity.click(R.id.imageYES)
        AppHost.settle(20_000) { AppHost.server.lastRequest("swipe_coordinates_card_api/post_like") != null }
        // The like must carry the photo's id.
        assertNotNull(AppHost.server.lastRequest("swipe_coordinates_card_api/post_like")?.form?.get("photo_id"))
    }

    /** J37: the questionnaire from question_api: swipe every card, pick, send; the next page comes back, and the list then shows the answers. */
    @Test
    fun questionnaireSendsAnswersAndReturnsNextPage() {
        // Fetched up front and passed as the "question_list" extra, as the caller does.
        val list = runBlocking { CoordRepositoryModule.getCoordRepository(app).getQuestionList() }.getOrThrow()
        val intent = Intent(app, QuestionListActivity::class.java).putExtra("question_list", list)
        val activity = Robolectric.buildActivity(QuestionListActivity::class.java, intent).setup().get()
        AppHost.settle(1000)

        activity.click(R.id.text_start)
        // One yes per card, with 500 ms between them for each swipe to finish.
        repeat(list.questionCardList.size) {
            activity.click(R.id.imageYES)
            AppHost.settle(500)
        }
        // After the last card the third layout, with the send button, is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_3rd)!!.visibility)
        activity.click(R.id.text_start_list)
        AppHost.settle(20_000) { activity.isFinishing }

        assertNotNull(AppHost.server.lastRequest("question_api/update_answer_list"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(shadowOf(activity).resultIntent.getSerializableExtra(QuestionListActivity.EXTRA_APP_LINK))
        // Fetching the list again shows that the server stored every answer as yes.
        val again = runBlocking { CoordRepositoryModule.getCoordRepository(app).getQuestionList() }.getOrThrow()
        assertTrue(again.questionCardList.all { it.selectedYes })
    }

    /** J38: AWS recommend data for a favourited product fills the recommend sheet. */
    @Test
    fun awsRecommendFillsRecommendSheet() {
        val product = ProductInfo(productId = "2")
        val repository = AwsRecommendRepositoryModule.getAwsRecommendRepository(app)
        runBlocking { repository.refreshAwsRecommendList(product) }
        // The cast fails the test if the refresh left the response loading or failed rather than
        // successful.
        val list = ((repository.recommendListResponse.value as Async.Success).data.getOrThrow()).recommendList
        assertTrue(list.isNotEmpty())

        // A bare activity serves as the host for the dialog fragment.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RecommendDialogFragment.newInstance(list, product).show(host.supportFragmentManager, "favorite_recommend_dialog_info")
        AppHost.settle(500)
        val sheet = host.supportFragmentManager.findFragmentByTag("favorite_recommend_dialog_info") as RecommendDialogFragment
        val grid = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recommendRecyclerView)
        assertEquals(list.size, grid!!.adapter!!.itemCount)
    }

    /**
     * J38: member 1002 (even id) favourites a rented bag from the home grid; after the bag animation
     * the similar sheet lists v1/search/similar_products' bags, and a tap opens that bag's reserve page.
     */
    @Test
    fun similarSheetAfterFavouritingRentedBag() {
        AppHost.loginAs("1002")
        // The category is created first so that the category picker offers "通勤用" after the
        // favourite tap.
        runBlocking { FavoriteRepositoryModule.getFavoriteRepository(app).createCategory("通勤用") }.getOrThrow()
        val main = AppHost.startMain("1002")
        AppHost.settle(20_000) { Screen.node(main, "新作") != null }
        // Opens the "新作" tab, favourites the first rented cell, then files it under the new
        // category.
        Screen.tap(main, "新作", settle = 2000)
        val cell = HomeFavorite.cell(main) { it.isRented }
        HomeFavorite.tapFavorite(cell)
        Screen.tap(main, "通勤用", 1000)

        AppHost.settle(20_000) { Screen.find<RecommendSimilarDialogFragment>(main)?.view != null }
        val similar = AppHost.server.lastRequest("v1/search/similar_products")!!
        // The similar request must name the bag just favourited.
        assertEquals(cell.productInfo!!.productId, similar.form()["product_id"])
        val sheet = Screen.find<RecommendSimilarDialogFragment>(main)!!
        AppHost.settle(300)
        val grid = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recommendRecyclerView)!!
        assertTrue(grid.adapter!!.itemCount > 0)
        val row = grid.findViewHolderForAdapterPosition(0) as RecommendSimilarGoodsListAdapter.ProductViewHolder
        val bag = row.productInfo!!
        assertEquals(bag.productName, row.productItemName.text.toString())
        // The sheet suggests other bags, not the favourited one.
        assertTrue(bag.productId != cell.productInfo!!.productId)

        // A tap opens that bag's reserve page, tagged as from the similar recommendation, and
        // closes the sheet.
        row.itemView.performClick()
        AppHost.settle(500)
        val over = SinglePgFmtUtils.getOverFragment() as OverWebFragment
        assertEquals(AppConfig.getReserveUrlFrom(bag.productId, "similar_recommend_after_add_favorite"),
            shadowOf(over.requireView().findViewById<android.webkit.WebView>(R.id.webview_app)).lastLoadedUrl)
        assertTrue(Screen.find<RecommendSimilarDialogFragment>(main) == null)
    }
}
