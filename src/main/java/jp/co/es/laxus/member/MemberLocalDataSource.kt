/*
 * Stores member data in SharedPreferences obtained through PrefUtil. The access token, FCM
 * registration ID, email and temporary registration token are plain string keys in local prefs.
 * The member ID under KEY_MEMBER_ID can live both in local prefs and in the prefs of the packages
 * listed in AppPackageInfo. Member ID reads prefer the first listed package holding a non-empty
 * value and fall back to the local value. Member ID writes use the read helpers to decide whether
 * local prefs, another package's prefs, or both receive the new value.
 */
package jp.co.es.laxus.member

import android.content.Context
import android.content.SharedPreferences
import jp.co.es.laxus.models.entity.AppPackageInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PrefUtil
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 会員情報のローカル永続化データソース
 *
 * SharedPreferences への参照は util（PrefUtil）の実装に委譲し、
 * 保存・取得の実処理はここを経由する。
 * 本クラスは Repository から利用され、会員ID・メールアドレス・各種トークンを扱う。
 */
class MemberLocalDataSource(
    private val context: Context,
    @Suppress("unused") private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * ローカルPrefs から記憶済み会員IDを取得する。
     * - 数値として解釈できない値の場合は空文字を返す。
     */
    private fun readLocalMemberId(): String {
        // A missing key gives the default, and the elvis covers the nullable return of getString;
        // example: a stored "1234" is returned as is, while "abc" or an out-of-Int-range
        // "9999999999" yields "".
        val memberId = PrefUtil.getPref(context).getString(KEY_MEMBER_ID, "") ?: ""
        DbgLog.d(TAG, "readLocalMemberId() memberId=$memberId")
        // ローカル保存値は「数値IDのみ」を有効とする
        return memberId.takeIf { it.toIntOrNull() != null } ?: ""
    }

    /**
     * リモート（他アプリ）側の SharedPreferences から会員IDを読み出す。
     * - アプリ横断で会員IDを共有しているケースに対応。
     * - 最初に見つかった空でない値を返し、見つからなければ空文字を返す。
     */
    private fun readRemoteMemberId(): String {
        // PACKAGE_NAME and LOAD_APP are read by the same index, so LOAD_APP must be at least as
        // long as PACKAGE_NAME or the loop throws IndexOutOfBoundsException; LOAD_APP only feeds
        // the log line.
        for (i in AppPackageInfo.PACKAGE_NAME.indices) {
            val strPackage = AppPackageInfo.PACKAGE_NAME[i]
            val packageName = AppPackageInfo.LOAD_APP[i]
            val sharedPreferences = PrefUtil.getRemotePref(context, strPackage)
            // A package whose prefs cannot be opened gives null and is treated like an empty
            // value, so the loop moves on; unlike the local read, the remote value is not checked
            // for being numeric.
            val memberId = sharedPreferences?.getString(KEY_MEMBER_ID, "") ?: ""
            DbgLog.d(TAG, "readRemoteMemberId() package=$strPackage source=$packageName memberId=$memberId")
            if (memberId.isNotEmpty()) {
                return memberId
            }
        }
        // Also reached at once when PACKAGE_NAME is empty.
        return ""
    }

    /**
     * ローカルPrefs に会員IDを保存する。
     */
    private fun writeLocalMemberId(memberId: String) {
        // The value is stored without validation, so a non-numeric ID written here reads back as
        // empty through readLocalMemberId.
        PrefUtil.getPref(context).edit().putString(KEY_MEMBER_ID, memberId).apply()
    }

    /**
     * リモート（他アプリ）側の SharedPreferences に会員IDを書き込む。
     * - 会員IDを保持している最初の Prefs に書き込んだ時点で終了。
     */
    private fun writeRemoteMemberId(memberId: String) {
        // The value goes to the first package whose prefs open and hold a non-empty ID, in the
        // same order readRemoteMemberId uses, so it is the package that value was taken from.
        for (strPackage in AppPackageInfo.PACKAGE_NAME) {
            val sharedPreferences = PrefUtil.getRemotePref(context, strPackage)
            // A package whose stored ID is empty is never written, so when no package holds an ID
            // the call changes nothing.
            if (sharedPreferences != null && !sharedPreferences.getString(KEY_MEMBER_ID, "").isNullOrEmpty()) {
                sharedPreferences.edit().putString(KEY_MEMBER_ID, memberId).apply()
                return
            }
        }
    }

    /**
     * アクセストークンの取得
     */
    fun getAccessToken(): String {
        return PrefUtil.getPref(context).getString("access_token", "") ?: ""
    }

    /**
     * FCM RegistrationId の取得
     */
    fun getFcmRegistId(): String {
        return PrefUtil.getPref(context).getString("fcm_regist_id", "") ?: ""
    }

    /**
     * 会員メールアドレスの取得
     */
    fun getMemberEmail(): String {
        return PrefUtil.getPref(context).getString("email", "") ?: ""
    }

    /**
     * 会員IDの取得
     */
    fun getMemberId(): String {
        // The remote value wins even over a valid local ID; example: remote "42" and local "17"
        // give "42", remote "" and local "17" give "17", both empty give "".
        val remoteMemberId = this.readRemoteMemberId()
        return if (remoteMemberId.isEmpty()) {
            this.readLocalMemberId()
        } else {
            remoteMemberId
        }
    }

    /**
     * 仮登録トークンの取得
     */
    fun getTmpRegisterToken(): String {
        return PrefUtil.getPref(context).getString("tmp_register_token", "") ?: ""
    }

    /**
     * アクセストークンの保存
     */
    fun saveAccessToken(token: String) {
        PrefUtil.getPref(context).edit().putString("access_token", token).apply()
    }

    /**
     * FCM RegistrationId の保存
     */
    fun saveFcmRegistId(id: String) {
        PrefUtil.getPref(context).edit().putString("fcm_regist_id", id).apply()
    }

    /**
     * 会員メールアドレスの保存
     */
    fun saveMemberEmail(email: String) {
        PrefUtil.getPref(context).edit().putString("email", email).apply()
    }

    /**
     * 会員IDの保存
     *
     * ルール:
     * - ローカルPrefsに値があれば、ローカルPrefsに書き込む（リモートPrefsにも値があればリモートPrefsにも書き込む）
     * - ローカルが空でリモートPrefsに値があれば、リモートPrefsに書き込む
     * - どちらも空なら、ローカルPrefsに書き込む
     */
    fun saveMemberId(memberId: String) {
        // Emptiness follows readLocalMemberId, so a stored non-numeric local value counts as
        // empty; example: local "17" with remote "" writes only local, local "" with remote "42"
        // writes only the remote package.
        if(this.readLocalMemberId().isNotEmpty()) {
            this.writeLocalMemberId(memberId)
            if (this.readRemoteMemberId().isNotEmpty()) {
                this.writeRemoteMemberId(memberId)
            }
        } else if (this.readRemoteMemberId().isNotEmpty()) {
            this.writeRemoteMemberId(memberId)
        } else {
            // Reached only when no source holds an ID, so other packages are never given an ID
            // they did not already hold.
            this.writeLocalMemberId(memberId)
        }
    }

    /**
     * 仮登録トークンの保存
     */
    fun saveTmpRegisterToken(token: String) {
        PrefUtil.getPref(context).edit().putString("tmp_register_token", token).apply()
    }

    /**
     * 会員IDの削除
     */
    fun clearMemberId() {
        // Local is cleared unconditionally, and the remote write reaches only the first package
        // holding an ID, the same one getMemberId reads.
        this.writeLocalMemberId("")
        if(this.readRemoteMemberId().isNotEmpty()) {
            this.writeRemoteMemberId("")
        }
    }

    /**
     * KEY_MEMBER_ID is the one key used in both local and other packages' prefs; the other keys
     * are literals used only locally.
     */
    companion object {
        private val TAG: String = MemberLocalDataSource::class.java.simpleName
        private const val KEY_MEMBER_ID = "member_id"
    }
}
