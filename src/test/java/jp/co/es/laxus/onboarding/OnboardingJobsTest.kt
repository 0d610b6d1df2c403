package jp.co.es.laxus.onboarding

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import com.linecorp.linesdk.auth.LineLoginApi
import io.karte.android.tracking.Tracker
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.onboarding.Onboarding.click
import jp.co.es.laxus.onboarding.Onboarding.dialogMessage
import jp.co.es.laxus.onboarding.Onboarding.shows
import jp.co.es.laxus.onboarding.Onboarding.text
import jp.co.es.laxus.onboarding.Onboarding.type
import jp.co.es.laxus.onboarding.Onboarding.waitFor
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.search.SearchRepositoryModule
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.AppHost.server
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.yahoo.yconnect.YConnectImplicit
import jp.co.yahoo.yconnect.core.oidc.UserInfoObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /** Email sign-in from the registration top screen, as a user would; leaves the member logged in. */
    private fun signIn(run: Onboarding.Run, email: String, password: String) {
        val a = run.activity
        click(a, "ログイン")
        type(a, 0, email)
        type(a, 1, password)
        click(a, "ログイン")
        waitFor { MemberInfoUtil.isMemberLogined() && a.isFinishing }
    }

    /** J5: sign-up by email registers the member (tmp_register_email), asks for notifications, loads the page data. */
    @Test
    fun emailSignUp() {
        val run = Onboarding.top(notificationsEnabled = false)
        val a = run.activity
        Onboarding.fillSignUp(a, "new@example.com", "new@example.com", "password789")
        click(a, "登録する")

        assertTrue(AppHost.screen(a), waitFor { shows(a, "通知を許可する") })
        assertEquals("new@example.com", server.lastRequest("member_api/tmp_register_email/1")!!.form()["email"])
        assertTrue(MemberInfoUtil.isMemberLogined())
        assertTrue(waitFor { server.lastRequest("product_api/get_page_list")?.headers()?.containsKey("m1lcm7d22xfnshc8") == true })
    }

    /** J6: email sign-in saves the member and its new token, finishes onboarding and loads the page data. */
    @Test
    fun emailSignIn() {
        val run = Onboarding.top()
        signIn(run, "hanako@example.com", "password123")

        assertEquals("1001", MemberInfoUtil.getMemberInfo().memberId)
        assertEquals(server.token("1001"), MemberInfoUtil.accessToken)
        assertTrue(run.activity.isFinishing)
        assertTrue(waitFor { server.lastRequest("v1/karte/identify") != null })
    }

    /** J7: "forgot password" (here reached from X's "terminated" dialog) sends the reset mail and shows the sent-email screen. */
    @Test
    fun passwordReset() {
        val a = Onboarding.top().activity
        click(a, "ログイン")
        Onboarding.tapSns(a, 1)
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        type(a, 0, "taro@example.com")
        click(a, "パスワードを再設定する")

        assertTrue(AppHost.screen(a), waitFor { shows(a, "taro@example.com にメールを送信しました") })
        assertEquals("taro@example.com", server.lastRequest("member_api/forget_password")!!.form()["email"])
    }

    /** J8: LINE sign-in (the stand-in's login result) of a linked account logs that member in. */
    @Test
    fun lineSignIn() {
        val run = Onboarding.top()
        val a = run.activity
        click(a, "LINEで登録")
        val login = shadowOf(a).nextStartedActivityForResult
        assertEquals(LineLoginApi.ACTION_LOGIN, login.intent.action)
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK,
            LineLoginApi.newSuccessResultIntent("line-1002", "太郎", null, "line-token", null))

        assertTrue(waitFor { MemberInfoUtil.isMemberLogined() && a.isFinishing })
        assertEquals("1002", MemberInfoUtil.getMemberInfo().memberId)
        assertEquals("line-1002", server.lastRequest("login/get_member_id")!!.form()["line_id"])
    }

    /** J8: Facebook sign-in of an account without a member: the Facebook sign-up screen with its profile, then register_by_social. */
    @Test
    fun facebookSignUp() {
        val a = Onboarding.top().activity
        Onboarding.facebookSignIn(a, "fb-new", """{"id":"fb-new","first_name":"一郎","last_name":"佐藤","email":"sato@example.com"}""")

        assertTrue(Onboarding.calls() + AppHost.screen(a), waitFor { AppHost.screen(a).contains("佐藤 一郎") })
        click(a, "登録する")
        assertTrue(waitFor { MemberInfoUtil.isMemberLogined() })
        val request = server.lastRequest("member_api/register_by_social")!!.form()
        assertEquals(listOf("Facebook", "fb-new", "sato@example.com"), listOf(request["provider"], request["user_id"], request["email"]))
    }

    /** J8: Yahoo sign-in (the redirect and the user info Yahoo gives) of a linked account logs that member in. */
    @Test
    fun yahooSignIn() {
        val run = Onboarding.top()
        YConnectImplicit.supplyUserInfo(UserInfoObject("yahoo-1002", "太郎", "taro@example.com"))
        click(run.activity, "ログイン")
        Onboarding.yahooSignIn(run, "access_token=tok&expires_in=3600&id_token=idt")

        assertTrue(Onboarding.calls(), waitFor { MemberInfoUtil.isMemberLogined() })
        assertEquals("1002", MemberInfoUtil.getMemberInfo().memberId)
        assertEquals("yahoo-1002", server.lastRequest("login/get_member_id")!!.form()["yahoo_id"])
    }

    /** J9: a new member grants notifications on the permit screen; onboarding ends and the start goes on to the home screen. */
    @Test
    fun permitNotificationFinishesOnboarding() {
        val run = Onboarding.top(notificationsEnabled = false)
        val a = run.activity
        Onboarding.fillSignUp(a, "new2@example.com", "new2@example.com", "password789")
        click(a, "登録する")
        waitFor { shows(a, "通知を許可する") }
        click(a, "通知を許可する")
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions.single())
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertTrue(Onboarding.calls() + AppHost.screen(a), waitFor { a.isFinishing })
        assertTrue(MemberInfoUtil.onboardingDone)
        Onboarding.backToLaunch(run)
        assertTrue(Onboarding.startsMain(run))
    }

    /** J10: the brand-select page (its URL from the app settings) hands over favourites; the top screen says they can be borrowed. */
    @Test
    fun brandSelectPage() {
        val run = Onboarding.start()
        val a = run.activity
        assertTrue(shadowOf(Screen.first<android.webkit.WebView>(a.window.decorView)).lastLoadedUrl.endsWith("/onboarding/brand_select"))
        Onboarding.bridge(a, "finishOnboardingWebV2", "key", "2,3")

        assertTrue(AppHost.screen(a), waitFor { shows(a, "お気に入りのバッグがすぐに借りられます") })
        assertNotNull(server.lastRequest("v1/bags/available_bags_included"))
    }

    /** J10: skip on the registration top screen ends onboarding without a member; the start goes on to the home screen. */
    @Test
    fun skip() {
        val run = Onboarding.top()
        val a = run.activity
        assertTrue(shows(a, "無料会員登録してはじめよう"))
        click(a, "スキップ")

        assertTrue(waitFor { a.isFinishing })
        assertTrue(MemberInfoUtil.onboardingDone)
        assertFalse(MemberInfoUtil.isMemberLogined())
        Onboarding.backToLaunch(run)
        assertTrue(Onboarding.startsMain(run))
    }

    /**
     * J11: a logged-in member opened with action_mode 2100 links a LINE account (update_line_login);
     * linking the same account again succeeds without another update.
     */
    @Test
    fun associateWithLine() {
        val run = Onboarding.top()
        signIn(run, "hanako@example.com", "password123")
        for (linked in listOf("line-new", null)) {
            server.clearRequests()
            val intent = Intent(run.activity, OnboardingPageActivity::class.java).putExtra("action_mode", 2100)
            val page = Robolectric.buildActivity(OnboardingPageActivity::class.java, intent).setup()
            val a = page.get()
            var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            assertTrue(waitFor { found = generateSequence { shadowOf(a).nextStartedActivityForResult }.firstOrNull { it.intent.action == LineLoginApi.ACTION_LOGIN } ?: found; found != null })
            val login = found!!
            shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK,
                LineLoginApi.newSuccessResultIntent("line-new", "花子", null, "line-token", null))

            assertTrue(Onboarding.calls() + " / " + dialogMessage(), waitFor { dialogMessage() == "LINEとの連携が完了しました" })
            assertEquals(linked, server.lastRequest("member_api/update_line_login")?.form()?.get("user_id"))
            Onboarding.pressDialog(AlertDialog.BUTTON_POSITIVE)
            assertTrue(waitFor { a.isFinishing })
        }
    }

    /** J13: logout (confirm) clears the member, search history, compare list and cookies. */
    @Test
    fun logout() {
        val run = Onboarding.top()
        signIn(run, "hanako@example.com", "password123")
        val app = run.activity.application
        SearchRepositoryModule.getSearchRepository(app).putHistory(SearchInfo(searchKeyword = "ケリー"))
        FavoriteRepositoryModule.getFavoriteRepository(app).addCompareInfo(
            CompareInfo("1", "b", "m", "HERMES", "ケリー", "M", 800, "ハンド", "レザー", "", 4f))
        assertNotNull(CookieManager.getInstance().getCookie(AppConfig.getApiURL()))

        val logout = Robolectric.buildActivity(jp.co.es.laxus.onboarding.LogoutActivity::class.java).setup().get()
        Onboarding.pressDialog(AlertDialog.BUTTON_POSITIVE)

        assertFalse(MemberInfoUtil.isMemberLogined())
        assertTrue(runBlocking { SearchRepositoryModule.getSearchRepository(app).searchHistoryStream.first() }.historyList.isEmpty())
        assertTrue(FavoriteRepositoryModule.getFavoriteRepository(app).compareItems.value.isEmpty())
        AppHost.settle(200)
        assertNull(CookieManager.getInstance().getCookie(AppConfig.getApiURL()))
        assertTrue(logout.isFinishing)
    }

    /**
     * J14: after a login the page data loads: Karte identify, the brand-select favourites in bulk, then
     * the page list, favourites and time sale (which so show those favourites).
     */
    @Test
    fun pageDataAfterLogin() {
        val run = Onboarding.start()
        Onboarding.bridge(run.activity, "finishOnboardingWebV2", "key", "2,3")
        waitFor { shows(run.activity, "ログイン") }
        Tracker.clearRecords()
        signIn(run, "hanako@example.com", "password123")

        val after = { server.requests().map { it.path() }.dropWhile { it != "/v1/favorites/add_bulk_favorites" } }
        assertTrue(Onboarding.calls(), waitFor { after().contains("/product_api/time_recommends") })
        assertTrue(server.lastRequest("v1/favorites/add_bulk_favorites")!!.bodyText().contains("2"))
        assertTrue(after().toString(), after().containsAll(listOf("/product_api/get_page_list", "/v1/favorites/cats/get")))
        assertNotNull(server.lastRequest("v1/karte/identify"))
        assertTrue(Tracker.getRecords().any { it.kind == "identify" && it.name == "1001" })
        assertEquals("hanako@example.com", MemberInfoUtil.getMemberInfo().email)
    }

    /** J12: a tap on 利用規約 in the consent sentence of the registration top screen opens the terms page in the modal web screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun termsLinkOpensModalWebScreen() {
        val a = Onboarding.top().activity
        Onboarding.tapText(a, "利用規約と", "利用規約")

        val terms = AppConfig.getApiURL("/guide/user")
        assertTrue(AppHost.screen(a), waitFor { Screen.views(a.window.decorView).filterIsInstance<android.webkit.WebView>()
            .any { shadowOf(it).lastLoadedUrl == terms } })
        assertTrue(shows(a, "利用規約") && Onboarding.nodes(a).any { it.text() == "閉じる" })
    }
}
