/*
 * Handles sign-in through the LINE SDK as a LoginUseCase subclass. The companion builds the LINE
 * login Intent and checks the user's friendship status, and getSocialState maps a LineLoginResult
 * into InputState for the base flow. associateWithLineId separately links a LINE profile to the
 * member currently held in MemberInfoUtil. Both event methods query the friendship status before
 * reporting, so each login or registration event makes one LINE API request.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import android.content.Intent

import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginLineUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : LoginUseCase<LineLoginResult>(context, loginRepository, memberRepository, ioDispatcher) {
    companion object {
        private val TAG = LoginLineUseCase::class.java.simpleName

        /**
         * Builds a new API client on every call and runs the request on Dispatchers.IO, because
         * the companion cannot reach the injected dispatcher. A response that is not successful
         * yields false, since responseData is only read after isSuccess holds.
         */
        suspend fun getFriendshipStatus(context: Context): Boolean {
            val apiResponse = withContext(Dispatchers.IO) {
                val lineClient = LineApiClientBuilder(context, "YOUR_LINE_CHANNEL_ID").build()
                lineClient.friendshipStatus
            }
            return apiResponse.isSuccess && apiResponse.responseData.isFriend
        }

        /**
         * Only the profile scope is requested, which matches getSocialState setting no email.
         */
        fun getLineLoginIntent(context: Context): Intent {
            // Scope created for requesting user's profile
            // Create Line login params
            val lineAuthenticationParams = LineAuthenticationParams.Builder()
                .scopes(listOf(Scope.PROFILE))
                .botPrompt(LineAuthenticationParams.BotPrompt.aggressive)
                .build()

            // Login
            return LineLoginApi.getLoginIntent(context, "YOUR_LINE_CHANNEL_ID", lineAuthenticationParams)
        }
    }

    /**
     * Every branch leaves through a return inside the fold lambdas; fold is inline, so these
     * returns exit this method directly. A lookup with an empty memberId fails with the server's
     * message. A memberId equal to the signed-in member's means the link already exists, and the
     * lookup response is returned without any update.
     */
    suspend fun associateWithLineId(authResult: LineLoginResult): LoginResult {
        val lineProfile = authResult.lineProfile ?: return LoginResult.Failure(LoginException("authResult is null"))
        return loginRepository.getMemberIdBySocial(lineProfile.userId, OAuthProvider.LINE).fold(
            onSuccess = { response ->
                if (response.memberId.isEmpty()) {
                    val e = LoginException(response.message)
                    return LoginResult.Failure(e)
                }
                if (response.memberId != MemberInfoUtil.getMemberInfo().memberId) {
                    val inputState = InputState(email = MemberInfoUtil.getMemberInfo().email,
                        provider = OAuthProvider.LINE,
                        userId = lineProfile.userId,
                        displayName = lineProfile.displayName,
                        pictureUrl = lineProfile.pictureUrl?.toString() ?: "")
                    loginRepository.updateLineLogin(inputState).fold(
                        onSuccess = {
                            if (it.member.memberId.isEmpty()) {
                                val e = LoginException(it.message)
                                return LoginResult.Failure(e)
                            }
                            return LoginResult.Success(it)
                        },
                        onFailure = {
                            return LoginResult.Failure(it)
                        }
                    )
                }
                DbgLog.d(TAG, "account is already associated: lineId=${lineProfile.userId} memberId=${response.memberId}")
                return LoginResult.Success(response)
            },
            onFailure = {
                return LoginResult.Failure(it)
            }
        )
    }

    override suspend fun sendLoginEvent() {
        AnalyticsUtils.sendEventOnce("045_register_complete")
        // A failed friendship lookup only reports false, so the login event is still sent.
        val isFriend = getFriendshipStatus(context)
        KarteUtils.login("line", isFriend)
    }

    override suspend fun sendRegistrationEvent(from: String) {
        if (!loginRepository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(
                11, "line", null)
            KarteUtils.sendTutorialProgress2(
                999, null ,null)
        }
        val isFriend = getFriendshipStatus(context)
        AnalyticsUtils.sendEventOnce("040_register_line")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        // The friendship event depends on the check above, and the same flag is also passed to
        // KarteUtils.signup.
        if (isFriend) {
            AnalyticsUtils.sendEventOnce("040_register_line_friendship")
        }
        KarteUtils.signup("line", from, isFriend)
    }

    override suspend fun getSocialState(authResult: LineLoginResult): Result<InputState> {
        return kotlin.runCatching {
            // A missing profile throws inside runCatching, so the caller receives a failed Result
            // carrying the LoginException rather than an uncaught exception.
            val lineProfile = authResult.lineProfile ?: throw LoginException("authResult is null")
            DbgLog.d(TAG, "profile = ${authResult.lineProfile}")
            // Credentials and tokens are only reported as present, never printed
            DbgLog.d(TAG, "lineCredential = ${authResult.lineCredential?.let { "<hidden>" }}")
            DbgLog.d(TAG, "lineIdToken = ${authResult.lineIdToken?.let { "<hidden>" }}")
            // No email is set here, and a null picture URL becomes an empty string.
            InputState(
                provider = OAuthProvider.LINE,
                userId = lineProfile.userId,
                displayName = lineProfile.displayName,
                pictureUrl = lineProfile.pictureUrl?.toString() ?: ""
            )
        }
    }
}
