package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.models.entity.NullToEmptyString

/**
 * ユーザのログイン認証
 *
 * @property status ステータス
 * @property message エラーメッセージ。無い場合は空文字列
 * @property memberId 会員コード
 * @property member 会員の情報
 * @property tmpRegisterToken 仮登録トークン
 * @property requirePassword パスワードが必要か否か
 */
data class LoginResponse(
    val status: Int = 0,
    @Json(name = "errmsg") var message: String = "",
    @Json(name = "member_id") @NullToEmptyString val memberId: String = "",
    val member: MemberInfo = MemberInfo(),
    @Json(name = "tmp_register_token") val tmpRegisterToken: String? = "",
    @Json(name = "require_password") val requirePassword: Boolean = false
)
