/*
 * Robolectric tests of the API client that RetrofitClientModule builds. They cover the default
 * form parameters, the retry after a member's 401, and reading null ids as empty strings. The
 * client is given the member repository, so AppHost.loginAs and saveFcmRegistId change what its
 * forms and headers carry. AppHost.server records each request, so the tests can check which paths
 * were called and in what order.
 */
package jp.co.es.laxus.api

import android.app.Application
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.api.response.LoginResponse
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.member.MemberRepositoryModule
import jp.co.es.laxus.onboarding.LoginRemoteDataSource
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.AppHost.call
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiRulesTest {
    @get:Rule
    val process = AppHost.Process()

    private val server = AppHost.server
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val members: MemberRepository = MemberRepositoryModule.getMemberRepository(app)
    private val client = RetrofitClientModule.provideRetrofitClient(app, AppConfig, members, Dispatchers.IO)

    /** Every form carries os, app and API version and the member id (empty for a guest); device_token only once known. */
    @Test
    fun defaultParametersFillTheCallersForm() {
        // A guest's form has exactly these four keys in this order, with member_id present but
        // empty.
        assertEquals(
            linkedMapOf("os" to "1", "app_version" to app.packageManager.getPackageInfo(app.packageName, 0).versionName,
                "api_version" to "2", "member_id" to ""),
            client.getDefaultParameter(),
        )

        AppHost.loginAs("1001")
        members.saveFcmRegistId("fcm-1")
        // The caller's keys come first in their own order, but the default os replaces the
        // caller's 9; device_token appears only now that one is saved.
        val form = client.getDefaultParameter(linkedMapOf("os" to "9", "email" to "hanako@example.com"))
        assertEquals(listOf("os", "email", "app_version", "api_version", "member_id", "device_token"), form.keys.toList())
        assertEquals("1", form["os"])
        assertEquals("1001", form["member_id"])
        assertEquals("fcm-1", form["device_token"])
    }

    /**
     * A member's expired token: the 401 is met by one refresh (new token saved, web cookies
     * rewritten) and the call made again with it; a guest's 401 is not retried and fails.
     */
    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        // Calls getTalkCount through client.post on the client that adds the member id, and
        // returns the parsed map.
        val talkCount: suspend () -> Map<String, Int> = {
            client.post {
                client.getClientWithMemberId().create(LoginRemoteDataSource.OnboardingService::class.java)
                    .getTalkCount(client.getDefaultParameter())
            }
        }

        server.clearRequests()
        // As a guest the call fails after a single request, with no refresh and no retry.
        assertTrue(call(talkCount).isFailure)
        assertEquals(listOf("/member_api/get_talk_count"), server.requests().map { it.path })

        AppHost.loginAs("1001")
        // The member's current token now draws a 401 on the first call.
        server.expireToken("1001")
        server.clearRequests()
        // Succeeds with talk_count 2 after three requests: the failed call, one refresh, then the
        // retry.
        assertEquals(2, call(talkCount).getOrThrow()["talk_count"])
        assertEquals(listOf("/member_api/get_talk_count", "/v1/cwz4oke0zn9z/refresh", "/member_api/get_talk_count"),
            server.requests().map { it.path })
        val token = server.token("1001")
        // The refresh issued a token different from the initial one, and the repository saved it.
        assertNotEquals("token-1001", token)
        assertEquals(token, members.getAccessToken())
        // The retried request carried the new token in the server's token header.
        assertEquals(token, server.requests().last().headers[stubs.server.StubServer.TOKEN_HEADER])
        // The WebView cookie for the API host now holds the new token as well.
        assertTrue(CookieManager.getInstance().getCookie(AppConfig.getApiURL()).contains("c2p9q92mdi0ro7mv=$token"))
    }

    /** Ids the server sends as null read as "" (NullToEmptyString), so a failed login is told by its empty member id. */
    @Test
    fun nullIdsReadAsEmpty() {
        // Uses the client's own response converter, so the same adapters as for its calls apply.
        val login = client.getClient().responseBodyConverter<LoginResponse>(LoginResponse::class.java, arrayOf())
            .convert("""{"status":1,"errmsg":"NG","member_id":null,"member":{"id":null,"talk_count":3}}""".toResponseBody())!!
        // Both the top-level id and the nested null id read as empty strings, while talk_count and
        // errmsg still reach their fields.
        assertEquals("", login.memberId)
        assertEquals("", login.member.memberId)
        assertEquals(3, login.member.talkCount)
        assertEquals("NG", login.message)
    }
}
