/*
 * Turns a Facebook login result into the shared InputState by fetching the user's profile from the
 * Graph API, then logs out of the Facebook SDK session. It also sends Facebook-tagged signup or
 * login analytics. The Graph callback is bridged into the suspend function through a channel, so
 * the caller waits on the IO dispatcher until the profile arrives.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import androidx.core.os.bundleOf
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

class LoginFacebookUseCase @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
) : LoginUseCase<com.facebook.login.LoginResult>(context, loginRepository, memberRepository, ioDispatcher) {
    companion object {
        private val TAG = LoginFacebookUseCase::class.java.simpleName
    }

    override suspend fun getSocialState(loginResult: com.facebook.login.LoginResult): Result<InputState> {
        DbgLog.d(TAG, "loginResult=$loginResult")
        // Suspends until the callback sends the profile JSON, which is null when the request
        // returns no data.
        val profile = withContext(ioDispatcher) {
            // Bridge the Graph API callback into the coroutine
            val channel = Channel<JSONObject?>()
            val graphRequest = GraphRequest.newMeRequest(
                loginResult.accessToken
            ) { data, response ->
                DbgLog.d(TAG, "loginData: response=$response")
                channel.trySend(data)
            }
            // Only these four fields are requested, and all of them are read below with getString.
            val bundle = bundleOf("fields" to "id, first_name, last_name, email")
            graphRequest.parameters = bundle
            graphRequest.executeAsync()
            channel.receive()
        }
        if (profile == null) {
            return Result.failure(LoginException("profile is null"))
        }

        // getString throws if a field is missing, such as an account without an email, and
        // runCatching turns that into a failed Result.
        return runCatching {
            val userId = profile.getString("id")
            val email = profile.getString("email")
            // The family name comes first: last_name Doe and first_name Jane give the display name
            // "Doe Jane".
            val displayName = profile.getString("last_name") + " " + profile.getString("first_name")
            val state = InputState(
                email = email,
                provider = OAuthProvider.FACEBOOK,
                userId = userId,
                displayName = displayName
            )

            DbgLog.d(TAG, "id=${state.userId} email=${state.email} displayName=${state.displayName}")
            // Logout happens only after every field was read, because a failed read leaves the
            // block before this line.
            LoginManager.getInstance().logOut()
            state
        }
    }

    override suspend fun sendLoginEvent() {
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.login("facebook")
    }

    /**
     * Tutorial progress is sent before the analytics events here, while login sends none.
     */
    override suspend fun sendRegistrationEvent(from: String) {
        if (!loginRepository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(11, "facebook", null)
            KarteUtils.sendTutorialProgress2(999, null, null)
        }
        AnalyticsUtils.sendEventOnce("040_register_fb")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.signup("facebook", from)
    }

}
