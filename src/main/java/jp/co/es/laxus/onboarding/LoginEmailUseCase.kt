/*
 * Implements the email path of LoginUseCase. The form state passes through unchanged, then the
 * repository registers or logs in. On a non-empty member id the member record is saved locally and
 * analytics events are sent. Repository errors and an empty id both become LoginResult.Failure.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher

class LoginEmailUseCase @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val repository: LoginRepository,
    private val memberRepository: MemberRepository,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
) : LoginUseCase<InputState>(context, repository, memberRepository, ioDispatcher) {
    companion object {
        private val TAG = LoginEmailUseCase::class.java.simpleName
    }

    /**
     * No outside provider is involved, so the form state is returned as a success unchanged.
     */
    override suspend fun getSocialState(state: InputState): Result<InputState> {
        return runCatching {
            return Result.success(state)
        }
    }

    override suspend fun register(state: InputState, from: String): LoginResult {
        val result = repository.registerEmail(state)
        // Repository errors return at once, which is why getOrThrow below cannot throw.
        result.onFailure { 
            return LoginResult.Failure(it)
        }
        val registerResult = result.getOrThrow()
        val memberId = registerResult.memberId
        // An empty memberId means no member was created, and the server's message becomes the
        // failure text.
        return if (memberId.isNotEmpty()) {
            val memberInfo = memberRepository.getMemberInfo()
            // Only the id is replaced; the rest of the stored member info is kept and written back
            // before events are sent.
            memberRepository.saveMemberInfo(memberInfo.copy(memberId = memberId))
            sendRegistrationEvent(from)
            LoginResult.Success(registerResult)
        } else {
            LoginResult.Failure(LoginException(registerResult.message))
        }
    }

    override suspend fun registerOrLogin(state: InputState, from: String): LoginResult {
        val result = repository.loginEmail(state)
        result.onFailure {
            return LoginResult.Failure(it)
        }
        val loginResult = result.getOrThrow()
        val memberId = loginResult.member.memberId
        // Here the id is nullable, so null and empty both fall through to the failure below; on
        // success the whole returned member is saved.
        if (!memberId.isNullOrEmpty()) {
            memberRepository.saveMemberInfo(loginResult.member)
            sendLoginEvent()
            return LoginResult.Success(loginResult)
        }
        return LoginResult.Failure(LoginException(loginResult.message))

    }

    override suspend fun sendRegistrationEvent(from: String) {
        AnalyticsUtils.sendEventOnce("040_register_email")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.signup("mail", from)
        // Tutorial progress is reported only while onboarding is unfinished; the analytics events
        // above are sent regardless.
        if (!repository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(11, "mail", null)
            KarteUtils.sendTutorialProgress2(999, null, null)
        }
    }

    override suspend fun sendLoginEvent() {
        AnalyticsUtils.sendEventOnce("040_login_email")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.login("mail")
        if (!repository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(999, null, null)
        }
    }
}
