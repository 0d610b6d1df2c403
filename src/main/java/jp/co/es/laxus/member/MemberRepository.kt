/*
 * Keeps the current MemberInfo in a StateFlow and mirrors each change into MemberLocalDataSource,
 * so collectors of memberInfo and the stored prefs move together. Nothing is read at construction:
 * the flow starts with empty IDs until loadMemberInfo pulls stored values, and login checks look
 * only at memory. Save methods update memory and prefs; the access token is passed straight to
 * prefs and is not kept in the flow.
 */
package jp.co.es.laxus.member

import android.content.Context
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 会員情報を区画・最新化する「唯一の出入口」クラス
 * - 外部からの直接更新をさせないためメモリ上のデータセット変更処理は原則禁止（読取は可）
 */
class MemberRepository(
    private val context: Context,
    private val localDataSource: MemberLocalDataSource,
    @Suppress("unused") private val ioDispatcher: CoroutineDispatcher
)
{
    /**
     * 会員情報モデル（現在値）
     */
    private val _memberInfo: MutableStateFlow<MemberInfo> = MutableStateFlow(MemberInfo("", ""))

    /**
     * 会員情報モデル（読取専用）
     */
    val memberInfo: StateFlow<MemberInfo> = _memberInfo

    /**
     * アクセストークンの取得
     */
    fun getAccessToken(): String {
        return localDataSource.getAccessToken()
    }

    /**
     * 現在の会員情報の取得
     */
    fun getMemberInfo(): MemberInfo {
        // Reflects only what load, save or clear last set, not the prefs directly.
        return memberInfo.value
    }

    /**
     * 会員IDのクリア（ログアウト時など）
     * @return MemberInfo(空のセット) - 初期化後の状態
     */
    fun clearMemberInfo(): MemberInfo {
        // Memory is reset before prefs are cleared, so collectors see the logged-out value first;
        // the FCM registration ID stays in prefs and is not put into the fresh MemberInfo.
        _memberInfo.value = MemberInfo()
        localDataSource.clearMemberId()
        localDataSource.saveMemberEmail("")
        localDataSource.saveTmpRegisterToken("")
        localDataSource.saveAccessToken("")
        return _memberInfo.value
    }

    /**
     * ローカルに保存された会員情報を読み込む
     * @return MemberInfo - ローカルに保存されていた会員情報（会員IDが空の場合は未ログイン状態）
     */
    fun loadMemberInfo(): MemberInfo {
        // The member ID follows getMemberId's rule of preferring another package's value;
        // memberClass is not read from storage.
        _memberInfo.value = MemberInfo(
            memberId = localDataSource.getMemberId(),
            registrationId = localDataSource.getFcmRegistId(),
            tmpRegisterToken = localDataSource.getTmpRegisterToken()
        ).apply {
            email = localDataSource.getMemberEmail()
        }
        return _memberInfo.value
    }

    /**
     * ログイン状態かどうかの判定
     * @return boolean - true:ログイン済み / false:未ログイン
     */
    fun isMemberLogined(): Boolean {
        // Returns false until loadMemberInfo or a save has put a non-empty member ID in memory,
        // even if prefs already hold one.
        return this.getMemberInfo().memberId.isNotEmpty()
    }

    /**
     * アクセストークンの保存
     * @param token - 新しいアクセストークン
     */
    fun saveAccessToken(token: String) {
        localDataSource.saveAccessToken(token)
    }

    /**
     * FCMの登録IDを保存
     */
    fun saveFcmRegistId(id: String) {
        _memberInfo.value = _memberInfo.value.copy(registrationId = id)
        localDataSource.saveFcmRegistId(id)
    }

    /**
     * 会員IDを保存
     */
    fun saveMemberId(id: String) {
        // The pref write follows MemberLocalDataSource.saveMemberId's rules, so the ID may go to
        // another package's prefs rather than local.
        _memberInfo.value = _memberInfo.value.copy(memberId = id)
        localDataSource.saveMemberId(id)
    }

    /**
     * 会員情報を保存
     * @param info - 保存する新しい会員情報
     */
    fun saveMemberInfo(info: MemberInfo) {
        // Stored values are read first so empty fields in info can be filled from them instead of
        // being overwritten with empty strings.
        val fcmRegistId = localDataSource.getFcmRegistId()
        val email = localDataSource.getMemberEmail()
        val tmpRegisterToken = localDataSource.getTmpRegisterToken()

        // FCMの登録IDが未設定の場合は補完してから保存
        var updatedInfo = if (
            info.registrationId.isEmpty() && fcmRegistId.isNotEmpty()
        ) {
            // Example: registrationId "" in info with a stored "abc" becomes a copy holding "abc";
            // a non-empty value in info always wins.
            info.copy(registrationId = fcmRegistId)
        } else {
            info
        }

        // メールアドレスが未設定かつローカルに保存されている場合は補完
        if (updatedInfo.email.isEmpty() && email.isNotEmpty() && updatedInfo.memberId.isNotEmpty()) {
            // Setting email mutates in place. When no copy was made above, this is the caller's own
            // info object. Example: memberId "12" with an empty email picks up the stored email.
            // With an empty memberId the email stays empty.
            updatedInfo.email = email
        }

        // 仮会員トークンが未設定かつローカルに保存されている場合は補完
        if (updatedInfo.tmpRegisterToken.isEmpty() && tmpRegisterToken.isNotEmpty()) {
            updatedInfo = updatedInfo.copy(tmpRegisterToken = tmpRegisterToken)
        }

        // 会員クラスはメモリ上の既存値を引き継ぐ
        updatedInfo.memberClass = _memberInfo.value.memberClass

        // The logged values are final, with memberClass already replaced by the in-memory value,
        // so a memberClass passed in info never takes effect and, as with email, the caller's
        // object may be changed.
        DbgLog.d(TAG,
            "saveMemberInfo() memberId=${updatedInfo.memberId} " +
            "email=${updatedInfo.email} registrationId=${updatedInfo.registrationId} " +
            "memberClass=${updatedInfo.memberClass}"
        )

        // ローカルに保存
        localDataSource.saveMemberId(updatedInfo.memberId)
        // The member ID goes through saveMemberId's routing, while the other three fields always
        // go to local prefs; memory is updated only after all four writes are queued.
        localDataSource.saveFcmRegistId(updatedInfo.registrationId)
        localDataSource.saveMemberEmail(updatedInfo.email)
        localDataSource.saveTmpRegisterToken(updatedInfo.tmpRegisterToken)

        // メモリ状態の値を更新
        _memberInfo.value = updatedInfo
    }

    companion object {
        private val TAG: String = MemberRepository::class.java.simpleName
    }
}
