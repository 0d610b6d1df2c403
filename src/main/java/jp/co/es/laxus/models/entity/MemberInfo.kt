/*
 * Holds a member's profile, points, fees, popup and campaign data as decoded from JSON by Moshi.
 * The @Json names map snake_case keys to properties, and the defaults cover keys that are absent;
 * email and memberClass are set after construction.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every constructor parameter has a default, so a missing key takes that default. The nullable
 * info objects are null only when the JSON holds an explicit null.
 */
data class MemberInfo(
    @Json(name = "id")
    @NullToEmptyString val memberId: String = "",
    @Json(name = "registration_id") val registrationId: String = "",
    @Json(name = "enable_movie") val enableMovie: Boolean = false,
    val resigned: Boolean = false,
    @Json(name = "talk_count") val talkCount: Int = 0,
    val popup: PopupInfo = PopupInfo(),
    @Json(name = "information_list") val informationList: List<PanelInfo> = emptyList(),
    @Json(name = "information_count") val informationCount: Int = 0,
    @Json(name = "invite_code_title") val inviteCodeTitle: String = "",
    @Json(name = "invite_code_message") val inviteCodeMessage: String = "",
    @Json(name = "tmp_register_token") val tmpRegisterToken: String = "",
    @Json(name = "intro_info") val introInfo: IntroInfo? = IntroInfo(),
    val point: Int = 0,
    @Json(name = "available_point") val availablePoint: Int = 0,
    @Json(name = "used_point") val usedPoint: Int = 0,
    @Json(name = "usage_fee") val usageFee: Int = 0,
    @Json(name = "usage_fee_with_tax") val usageFeeWithTax: Int = 0,
    @Json(name = "member_type") val memberType: Int = 0,
    @Json(name = "is_friend_campaign") val isFriendCampaign: Boolean = false,
    @Json(name = "is_show_talk_button") val isShowTalkButton: Boolean = false,
    @Json(name = "privacy_policy_info") val privacyPolicyInfo: PrivacyPolicyInfo? = PrivacyPolicyInfo(),
    @Json(name = "campaign_info") val campaignInfo: CampaignInfo? = CampaignInfo()
) : Serializable {
    /**
     * These are declared in the body, so equals, hashCode, toString and copy ignore email and
     * memberClass, and a copy resets both to their initial values.
     */
    var email: String = ""
    var memberClass: Int = 0
}
