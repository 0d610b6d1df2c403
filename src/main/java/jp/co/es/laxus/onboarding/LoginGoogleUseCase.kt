/*
 * Turns a Google Sign-In account into the login input that the shared LoginUseCase base works
 * with. It also supplies the analytics calls made after a login or a new registration.
 * getSocialState maps the account fields, while the two event methods only report to
 * AnalyticsUtils and KarteUtils.
 */
package jp.co.es.laxus.onboarding

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.CoroutineDispatcher

class LoginGoogleUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : LoginUseCase<GoogleSignInAccount>(context, loginRepository, memberRepository, ioDispatcher) {
    companion object {
        private val TAG = LoginGoogleUseCase::class.java.simpleName
    }

    override suspend fun sendLoginEvent() {
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.login("google")
    }

    override suspend fun sendRegistrationEvent(from: String) {
        // Tutorial progress steps 11 and then 999 are sent only while onboarding is not yet done,
        // and always before the registration events.
        if (!loginRepository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(
                11, "google", null)
            KarteUtils.sendTutorialProgress2(
                999, null ,null)
        }
        AnalyticsUtils.sendEventOnce("040_register_google")
        AnalyticsUtils.sendEventOnce("045_register_complete")
        KarteUtils.signup("google", from)
    }

    override suspend fun getSocialState(account: GoogleSignInAccount): Result<InputState> {
        DbgLog.d(TAG, "id = ${account.id}")
        DbgLog.d(TAG, "email = ${account.email}")
        DbgLog.d(TAG, "displayName = ${account.displayName}")
        // runCatching turns any exception raised while reading the account into a failed Result
        // instead of letting it escape.
        return kotlin.runCatching {
            InputState(email = account.email ?: "",
                provider = OAuthProvider.GOOGLE,
                userId = account.id ?: "",
                displayName = "${account.familyName ?: ""} ${account.givenName ?: ""}")
        }
    }
}
