/*
 * Exposes the member and login repositories as static-style calls for member data, tokens,
 * onboarding and coach-mark flags, and member lookups. Both repositories are lateinit, so
 * init(application) must run before any other member, or Kotlin throws
 * UninitializedPropertyAccessException. Member classification rests on memberClass: 1 is treated
 * as email registered, and values above 1 as a service user.
 */
package jp.co.es.laxus.utils

import android.annotation.SuppressLint
import android.app.Application
import jp.co.es.laxus.api.response.LoginResponse
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.member.MemberRepositoryModule
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.onboarding.LoginRepository
import jp.co.es.laxus.onboarding.LoginRepositoryModule

/**
 * 会員情報を保存・ロードするクラス
 */
object MemberInfoUtil {

    private val TAG = MemberInfoUtil::class.java.simpleName

    @SuppressLint("StaticFieldLeak")
    private lateinit var memberRepository: MemberRepository

    @SuppressLint("StaticFieldLeak")
    private lateinit var loginRepository: LoginRepository

    /**
     * 初期化処理
     * @param application アプリケーション
     */
    fun init(application: Application) {
        /**
         * Memo: Activityからこのクラスのメソッドを使う場合、必ずこの初期化処理を呼ぶように開発者が注意
         */
        memberRepository = MemberRepositoryModule.getMemberRepository(application)
        loginRepository = LoginRepositoryModule.getLoginRepository(application)
    }

    fun loadMemberInfo(): MemberInfo = memberRepository.loadMemberInfo()

    fun saveMemberInfo(memberInfo: MemberInfo) {
        memberRepository.saveMemberInfo(memberInfo)
    }

    fun saveMemberId(memberId: String) {
        memberRepository.saveMemberId(memberId)
    }

    @JvmStatic
    fun getMemberInfo(): MemberInfo = memberRepository.getMemberInfo()

    fun clearMemberInfo(): MemberInfo = memberRepository.clearMemberInfo()

    fun saveFcmRegistId(id: String) {
        memberRepository.saveFcmRegistId(id)
    }

    fun saveAccessToken(token: String) {
        memberRepository.saveAccessToken(token)
    }

    val accessToken: String
        get() = memberRepository.getAccessToken()

    fun setOnboardingDone(done: Boolean) {
        // Onboarding is written through setOnboardingDone and read through the onboardingDone
        // property, and both are backed by loginRepository.
        loginRepository.onboardingDone = done
    }

    val onboardingDone: Boolean
        get() = loginRepository.onboardingDone

    var coachmarkDone: Boolean
        get() = loginRepository.coachmarkDone
        set(done) {
            loginRepository.coachmarkDone = done
        }

    /**
     * 利用登録しているときにtrue
     */
    fun isServiceInUser(): Boolean = getMemberInfo().memberClass > 1

    /**
     * Shows the coach mark only when it is not marked done and the member is not a service user.
     * For example, coachmarkDone false with memberClass 1 gives true, while memberClass 2 gives
     * false.
     */
    val shouldShowCoarchMark: Boolean
        get() = !coachmarkDone && !isServiceInUser()

    val firstTime: String
        get() {
            return loginRepository.firstTime
        }

    fun createFirstTime() {
        loginRepository.createFirstTime()
    }

    /**
     * 会員IDが奇数であることの確認を行う
     * @return Boolean 会員ID奇数フラグ
     */
    fun isMemberIdOdd(): Boolean {
            var isOddId: Boolean = false
            val memberId = getMemberInfo().memberId
            // Non-numeric IDs and values outside the Int range give null and count as not odd. For
            // example, "123" gives 123 % 2 = 1, so the result is true, and "-3" gives -1, which
            // also counts as odd.
            val id = memberId.toIntOrNull()
            if (id != null) {
                if (id % 2 != 0)   {
                    isOddId = true
                }
            }
            return isOddId
        }

    /**
     * メールアドレス登録者であることの確認を行う
     * @return Boolean メールアドレス登録フラグ
     */
    val isEmailRegistered:Boolean
        get() {
            return getMemberInfo().memberClass == 1
        }

    fun getMemberInfoMap(): HashMap<String, Any> {
            // Builds the map from a fresh getMemberInfo read plus the repository access token,
            // with registrationId sent under device_token.
            return getMemberInfo().let {
                hashMapOf<String, Any>(
                    "id" to it.memberId,
                    "device_token" to it.registrationId,
                    "access_token" to accessToken
                )
            }
        }

    fun isMemberLogined(): Boolean = memberRepository.isMemberLogined()

    /**
     * The default memberId is read from getMemberInfo at each call that omits it.
     */
    suspend fun getMember(memberId: String = getMemberInfo().memberId): Result<LoginResponse> {
        return loginRepository.getMember(memberId)
    }

    suspend fun refreshAccessToken(): String {
        return loginRepository.refreshAccessToken()
    }
}
