/*
 * Decides whether a social sign-in becomes a login, a new registration or a prompt for more input,
 * with subclasses supplying the provider-specific parts. Each subclass turns its own parameter
 * type into an InputState through getSocialState and sends its own analytics events.
 * registerOrLogin reads that state, asks the repository for a member id and then branches. A
 * successful login or registration saves member info through MemberRepository and only then sends
 * analytics. A failed Result from the subclass or from the repository is returned as
 * LoginResult.Failure rather than thrown.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.OAuthProvider
import kotlinx.coroutines.CoroutineDispatcher

abstract class LoginUseCase<P>(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * パラメータから入力状態を取得して登録またはログインする
     * 登録済みの場合はログインになる, 未登録の場合は新規登録になる
     */
    open suspend fun registerOrLogin(parameter: P, from: String): LoginResult {
        // The return inside getOrElse leaves registerOrLogin itself, so a failed state ends the
        // flow with Failure.
        val socialState = getSocialState(parameter).getOrElse {
            return LoginResult.Failure(it)
        }

        val memberIdResult = loginRepository.getMemberIdBySocial(socialState.userId, socialState.provider).getOrElse {
            return LoginResult.Failure(it)
        }
        // This check comes before the unregistered check, so RequirePassword wins even when
        // memberId is empty.
        if (memberIdResult.requirePassword) {
            // パスワード必須
            return LoginResult.RequirePassword(socialState)
        }

        // Both an empty id and "0" mean no member. For example, "0" with an email and any provider
        // except Facebook goes to register, while Facebook goes to RequireEmail even when an email
        // is present.
        if (memberIdResult.memberId.isEmpty() || memberIdResult.memberId == "0") {
            // 未登録の場合
            return if (socialState.email.isNotEmpty() && socialState.provider != OAuthProvider.FACEBOOK) {
                // メールアドレスまで取得できた場合は新規登録 (facebookの場合を除く)
                register(socialState, from)
            } else {
                // メールアドレスが未取得の場合は入力させる
                LoginResult.RequireEmail(socialState)
            }
        }

        // ログインできる場合

        // ログイン状態にしてRepositoryに保存
        val member = memberRepository.getMemberInfo().copy(memberId = memberIdResult.memberId)
        memberRepository.saveMemberInfo(member)

        // Analytics送信
        sendLoginEvent()

        return LoginResult.Success(memberIdResult, isSignIn = true)
    }

    /**
     * 新規登録する
     */
    open suspend fun register(state: InputState, from: String): LoginResult {
        val registerResult = loginRepository.registerBySocial(state).getOrElse {
            return LoginResult.Failure(it)
        }
        val memberId = registerResult.member.memberId
        // A register response that succeeds but carries a null or empty member id becomes a
        // Failure with the server message.
        if (memberId.isNullOrEmpty()) {
            return LoginResult.Failure(LoginException(registerResult.message))
        }

        // The member is saved before the registration analytics are sent.
        memberRepository.saveMemberInfo(registerResult.member)

        // Analytics送信
        sendRegistrationEvent(from)
        return LoginResult.Success(registerResult)
    }

    abstract suspend fun getSocialState(parameter: P): Result<InputState>

    /**
     * Login完了時のAnalytics
     */
    abstract suspend fun sendLoginEvent()

    /**
     * 新規登録時のAnalytics
     */
    abstract suspend fun sendRegistrationEvent(from: String)
}
