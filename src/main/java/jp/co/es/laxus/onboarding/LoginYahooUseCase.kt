/*
 * Signs in with the Yahoo JAPAN YConnect implicit flow and feeds the result into the shared login
 * and registration logic. The companion's requestAuthorization must run first. It generates a
 * state and a nonce, stores them in the "yconnect" preferences and opens the authorization URI.
 * The redirect Intent that comes back is later passed to getSocialState. That method reads both
 * values back, parses the response, verifies the ID token and fetches user info into an
 * InputState. The two event hooks send Yahoo-specific events to AnalyticsUtils and KarteUtils.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.utils.DbgLog
import jp.co.yahoo.yconnect.YConnectImplicit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.apache.commons.lang.RandomStringUtils
import java.security.SecureRandom
import javax.inject.Inject

class LoginYahooUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : LoginUseCase<Intent>(context, loginRepository, memberRepository, ioDispatcher) {

    /**
     * runCatching turns any exception from parsing, token verification or the user info request
     * into a failed Result, which the base class returns as Failure.
     */
    override suspend fun getSocialState(intent: Intent): Result<InputState> = runCatching {
        DbgLog.i(TAG, "Get Response Url and parse it start!")

        val implicit = YConnectImplicit.getInstance()

        // Same preference name and keys that requestAuthorization writes; if that never ran, state
        // and nonce read as null.
        val pref = context.getSharedPreferences(YCONNECT_PREFERENCE_NAME, Context.MODE_PRIVATE)

        // state 取得
        val state = pref.getString("state", null)

        // The stored state and the scheme-based redirect prefix are handed to the parser together
        // with the redirect data.
        implicit.parseAuthorizationResponse(intent.data, SCHEME + "://", state)
        val accessTokenString: String? = implicit.accessToken
        // The expiration is only logged.
        val expiration: Long = implicit.accessTokenExpiration
        val idTokenString: String? = implicit.idToken

        DbgLog.i(TAG, "Get Response Url and parse it end!")
        DbgLog.d(TAG, "state = $state")
        DbgLog.d(TAG, "expiration = $expiration")

        // Verify id token

        DbgLog.i(TAG, "Verify ID Token.")

        // nonce 取得
        val nonce = pref.getString("nonce", null)

        // The SDK calls that verify the token and request user info run on ioDispatcher instead of
        // the caller's dispatcher.
        withContext(ioDispatcher) {
            // The nonce saved at request time and MAX_AGE are checked here; an exception thrown
            // here is caught by runCatching.
            implicit.verifyIdToken(idTokenString, clientId, nonce, accessTokenString, MAX_AGE)

            // get userinfo.

            DbgLog.i(TAG, "Request UserInfo.")

            implicit.requestUserInfo(accessTokenString)

            // UserInfo オブジェクトを取得する
            val userInfo = implicit.userInfoObject
            DbgLog.d(
                TAG,
                "userId=" + userInfo.sub + " email=" + userInfo.email + " displayName=" + userInfo.name,
            )

            // The InputState returned from withContext becomes the success value of runCatching.
            return@withContext InputState(
                provider = OAuthProvider.YAHOO_JP,
                userId = userInfo.sub,
                email = userInfo.email,
                displayName = userInfo.name,
            )
        }
    }

    override suspend fun sendLoginEvent() {
        // A plain login also sends "045_register_complete", the same event name that registration
        // sends.
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.login("yahoo")
    }

    override suspend fun sendRegistrationEvent(from: String) {
        // Tutorial progress events are sent only while onboarding is not done.
        if (!loginRepository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(11, "yahoo", null)
            KarteUtils.sendTutorialProgress2(999, null, null)
        }

        AnalyticsUtils.sendEventOnce("040_register_yahoo")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.signup("yahoo", from)
    }

    companion object {
        const val SCHEME = "yj-l-4x2l4"

        /**
         * client id.
         */
        const val clientId = "YOUR_YAHOO_CLIENT_ID"

        /**
         * Preference name.
         */
        const val YCONNECT_PREFERENCE_NAME = "yconnect"

        /**
         * prompt.
         */
        private val oIDCPrompt = arrayOf(
            "",
        )

        /**
         * max_age.
         */
        const val MAX_AGE = "10"

        /**
         * display.
         */
        private const val oIDCDisplay = "touch"

        /**
         * scope.
         */
        private val oIDScope = arrayOf(
            "openid",
            "profile",
            "email",
        )

        const val BAIL = "1"

        /**
         * For logging.
         */
        private val TAG = LoginYahooUseCase::class.java.simpleName

        /**
         * リクエスト URL を取得してブラウザで開く
         */
        fun requestAuthorization(context: Context) {
            DbgLog.i(TAG, "Request authorization　start")

            // implicit インスタンスを取得する
            val implicit = YConnectImplicit.getInstance()

            // state生成
            val random = SecureRandom()
            // With start and end both 0 and letters only, both values are made of ASCII letters,
            // 16 for state and 64 for nonce, drawn with SecureRandom.
            val state = RandomStringUtils.random(16, 0, 0, true, false, null, random)
            val nonce = RandomStringUtils.random(64, 0, 0, true, false, null, random)

            // state・nonce 保存
            val pref = context.getSharedPreferences(YCONNECT_PREFERENCE_NAME, Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString("state", state)
            editor.putString("nonce", nonce)
            // apply writes to disk in the background, but later reads of these preferences in the
            // same process already see the new values.
            editor.apply()

            // YConnectSDK にClient IDとリダイレクトURIなどを設定する
            implicit.init(clientId, "android-app://${context.packageName}/$SCHEME//", state, oIDCDisplay, oIDCPrompt, oIDScope, nonce, BAIL, MAX_AGE)

            // リクエスト URL を取得する
            val uri = implicit.generateAuthorizationUri()
            // The redirect from this request comes back as the Intent that getSocialState parses.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            DbgLog.i(TAG, "Request authorization　finish")
        }
    }
}
