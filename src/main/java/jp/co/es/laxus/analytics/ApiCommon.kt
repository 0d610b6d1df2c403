/*
 * Holds the string constants shared by the analytics and API code: site IDs, screen names,
 * first-user flag values, popup names, event names and a couple of keys. Every member is a const
 * val, so the compiler inlines each value into the code that uses it, and changing a value means
 * rebuilding those callers. Most screen names are used as they are, but a few contain format
 * specifiers and must go through String.format before use. Callers pass on the values, not the
 * constant names, so renaming a constant keeps the strings the same while editing a value changes
 * them.
 */
package jp.co.es.laxus.analytics

/**
 * 解析・API で共通に使う定数
 */
object ApiCommon {
	/**
	 * Site IDs are strings, not numbers, so any check against them is a text comparison: "2"
	 * matches SITE_ID_BAGLIST, but "02" or the integer 2 does not.
	 */
	const val SITE_ID_LAXUS = "0"
	const val SITE_ID_BAGLIST = "2"
	/**
	 * Unlike the snake_case names below, this value is a phrase with spaces, so code that expects
	 * underscore-only keys cannot handle it the same way.
	 */
	const val LEFT_BACK_ARROW = "left back arrow"

	// Screen Name
	const val kScreenName_background = "background"
	const val kScreenName_foreground = "foreground"
	const val kScreenName_entrance = "entrance"
	const val kScreenName_launch = "launch"
	const val kScreenName_tutorial = "tutorial"
	const val kScreenName_login = "login"
	const val kScreenName_register_top = "register"
	/**
	 * Template for a numbered screen: String.format(kScreenName_lp, 3) gives "lp/3". Formatting
	 * with no argument throws MissingFormatArgumentException, and using the raw template sends the
	 * literal "%d".
	 */
	const val kScreenName_lp = "lp/%d"
	const val kScreenName_finish = "finish"
	const val kScreenName_login_register_by_google = "register_by_google"
	const val kScreenName_register_by_line = "register_by_line"
	const val kScreenName_register_by_facebook = "register_by_facebook"
	const val kScreenName_register_by_twitter = "register_by_twitter"
	const val kScreenName_register_by_email = "register_by_email"
	const val kScreenName_read_cardno = "read_cardno"
	/**
	 * Like kScreenName_lp, this and the next template take one integer, for example 2 gives
	 * "selectpicture/2" and "takepicture/2".
	 */
	const val kScreenName_select_picture = "selectpicture/%d"
	const val kScreenName_take_picture = "takepicture/%d"
	const val kScreenName_forget_password = "forget_password"
	// Swipeレシーバーカード
	const val kScreenName_swipe_inquiry_card = "swipe_inquery_%02d"
	const val kScreenName_swipe_inquiry_tutorial = "pc/swipe_inquiry/tutorial"
	// Swipeポストユーザーカード
	const val kScreenName_swipe_coordinates_card = "swipe_coordinates_card"
	const val kScreenName_swipe_coordinates_card_finish = "swipe_coordinates_card_finish"
	const val kScreenName_swipe_coordinates_card_tutorial = "swipe_coordinates_card_tutorial"
	// Swipeレシーバーカード(出品者)
	const val kScreenName_swipe_inquery_person_data = "swipe_inquery_person_data"
	// Push
	const val kScreenName_push_android = "push_android_"

	const val kScreenName_recommend_questions = "popup/swipe_inquery_20160729"
	const val kScreenName_sns_share = "share_bag"
	// コーディネート
	const val kScreenName_coordinate_rental_product_list = "coordinate/rental_product_list"
	const val kScreenName_coordinate_photo_select = "coordinate/photo_select"
	const val kScreenName_coordinate_photo_edit = "coordinate/photo_edit"
	const val kScreenName_coordinate_tag_edit = "coordinate/tag_edit"
	const val kScreenName_coordinate_upload = "coordinate/upload"
	//画像検索
	const val kScreenName_image_search_take_photo = "image_search/take_photo"
	const val kScreenName_image_search_photo_select = "image_search/photo_select"

	// 初回ユーザーかどうか
	const val IS_FIRSTUSER_YES = "1"
	const val IS_FIRSTUSER_NO = "0"

	const val kPopupName_RequirePushSettings_Android5 = "require_push_settings_a5"
	const val kPopupName_RequirePushSettings_Android6 = "require_push_settings_a6"

	// Event Names
	const val kEventName_005_app_install = "005_app_install"
	const val kEventName_010_lp_end = "010_lp_end"
	const val kEventName_020_tutorial_end = "020_tutorial_end"
	const val kEventName_020_geolocation_dialog = "020_geolocation_dialog"
	const val kEventName_020_geolocation_ok = "020_geolocation_ok"
	const val kEventName_020_geolocation_setting_dialog = "020_geolocation_setting_dialog"
	const val kEventName_020_geolocation_setting_ok = "020_geolocation_setting_ok"
	const val kEventName_a_01_push_dialog = "a_01_push_dialog"
	const val kEventName_a_01_push_ok = "a_01_push_ok"
	const val kEventName_025_laxusx = "025_laxusx"
	const val kEventName_025_laxusx_register = "025_laxusx_register"
	const val kEventName_025_switching_button = "025_switching_button"
	const val kEventName_025_switching_button_laxuscoupon = "025_switching_button_laxuscoupon"
	const val kEventName_025_switching_button_laxuscoordinates = "025_switching_button_laxuscoordinates"
	const val kEventName_025_switching_button_laxusapp = "025_switching_button_laxusapp"
	const val kEventName_025_switching_button_laxusx = "025_switching_button_laxusx"
	/**
	 * The constant name is in CamelCase but the value is lowercase snake_case, "025_footer_talk";
	 * only the value counts.
	 */
	const val kEventName_025_FooterTalk = "025_footer_talk"
	const val kEventName_025_FooterGiftcode = "025_footer_giftcode"
	const val kEventName_025_universal_links = "025_universal_links"
	const val kEventName_030_register_start = "030_register_start"
	const val kEventName_040_register_email = "040_register_email"
	const val kEventName_040_register_line = "040_register_line"
	const val kEventName_040_register_line_friendship = "040_register_line_friendship"
	const val kEventName_040_register_fb = "040_register_fb"
	const val kEventName_040_register_twitter = "040_register_twitter"
	const val kEventName_040_register_apple = "040_register_apple"
	const val kEventName_040_register_google = "040_register_google"

	const val kEventName_040_register_yahoo = "040_register_yahoo"
	const val kEventName_045_register_complete = "045_register_complete"
	const val kEventName_040_login_email = "040_login_email"
	const val kEventName_040_login_laxus = "040_login_laxus"
	const val kEventName_050_reserve_start = "050_reserve_start"
	const val kEventName_051_show_detail = "051_show_detail"
	const val kEventName_051_reseve_click = "051_reseve_click"
	const val kEventName_055_click_booking_button = "055_click_booking_button"
	const val kEventName_060_card_start = "060_card_start"
	const val kEventName_061_card_confirm = "061_card_confirm"
	const val kEventName_061_card_use_camera = "061_card_use_camera"
	const val kEventName_062_card_manual_end = "062_card_manual_end"
	const val kEventName_062_card_complete = "062_card_complete"
	const val kEventName_070_veri_start = "070_veri_start"
	const val kEventName_071_veri_pic1_end = "071_veri_pic1_end"
	const val kEventName_072_veri_pic2_end = "072_veri_pic2_end"
	const val kEventName_073_tel_complete = "073_tel_complete"
	const val kEventName_078_reserve_confirm = "078_reserve_confirm"
	const val kEventName_080_reserve_end = "080_reserve_end"
	const val kEventName_100_shipment = "100_shipment"
	/**
	 * The four payment events differ only in a three-digit suffix, 000 through 003.
	 */
	const val kEventName_110_payment_000 = "110_payment_000"
	const val kEventName_110_payment_001 = "110_payment_001"
	const val kEventName_110_payment_002 = "110_payment_002"
	const val kEventName_110_payment_003 = "110_payment_003"
	const val kEventName_100_write_review = "100_write_review"
	const val kEventName_200_search_home = "200_search_home"
	const val kEventName_201_search_special = "201_search_special"
	const val kEventName_202_search_newarrval = "202_search_newarrval"
	const val kEventName_203_search_favorite = "203_search_favorite"
	const val kEventName_204_search_search = "204_search_search"
	const val kEventName_300_reservation_start = "300_reservation_start"
	const val kEventName_300_contact_start = "300_contact_start"
	const val kEventName_310_contact_complete = "310_contact_complete"
	const val kEventName_330_pickup_start = "330_pickup_start"
	const val kEventName_340_pickup_complete = "340_pickup_complete"
	const val kEventName_350_tel_verification_start = "350_tel_verification_start"
	const val kEventName_360_tel_verification_end = "360_tel_verification_end"

	/**
	 * Uses the same 350 and 360 numbers as the tel_verification events above but has different
	 * text, so both pairs stay distinct strings.
	 */
	const val kEventName_350_point_start = "350_point_start"
	const val kEventName_360_point_end = "360_point_end"
	const val kEventName_400_creditcard_start = "400_creditcard_start"
	const val kEventName_410_creditcard_autoscan = "410_creditcard_autoscan"
	const val kEventName_420_creditcard_complete = "420_creditcard_complete"
	const val kEventName_490_verification_deposit_select = "490_verification_deposit_select"
	const val kEventName_500_verification_start = "500_verification_start"
	const val kEventName_510_verification_driverlicence_select = "510_verification_driverlicence_select"
	const val kEventName_511_verification_driverlicence_taken1 = "511_verification_driverlicence_taken1"
	const val kEventName_512_verification_driverlicence_taken2 = "512_verification_driverlicence_taken2"
	const val kEventName_513_verification_driverlicence_after = "513_verification_driverlicence_after"
	const val kEventName_520_verification_passport_select = "520_verification_passport_select"
	const val kEventName_521_verification_passport_taken1 = "521_verification_passport_taken1"
	const val kEventName_522_verification_passport_taken2 = "522_verification_passport_taken2"
	const val kEventName_523_verification_passport_after = "523_verification_passport_after"
	/**
	 * Shares the 523 prefix with kEventName_523_verification_passport_after; only the text after
	 * the number tells the two apart.
	 */
	const val kEventName_523_verification_passport_taken3 = "523_verification_passport_taken3"
	const val kEventName_530_verification_healthinsurance_select = "530_verification_healthinsurance_select"
	const val kEventName_531_verification_healthinsurance_taken1 = "531_verification_healthinsurance_taken1"
	const val kEventName_532_verification_healthinsurance_taken2 = "532_verification_healthinsurance_taken2"
	const val kEventName_533_verification_healthinsurance_after = "533_verification_healthinsurance_after"
	const val kEventName_540_verification_individualnumbercard_select = "540_verification_individualnumbercard_select"
	const val kEventName_541_verification_individualnumbercard_taken1 = "541_verification_individualnumbercard_taken1"
	const val kEventName_542_verification_individualnumbercard_taken2 = "542_verification_individualnumbercard_taken2"
	const val kEventName_545_verification_question = "545_verification_question"
	/**
	 * Shares the 540 prefix with the individualnumbercard_select event.
	 */
	const val kEventName_540_verification_after = "540_verification_after"
	const val kEventName_550_verification_complete = "550_verification_complete"
	const val kEventName_600_booking_confirmation = "600_booking_confirmation"
	const val kEventName_610_booking_complete = "610_booking_complete"
	const val kEventName_701_caution_damage = "701_caution_damage"
	/**
	 * These events start with a letter group rather than a number, so any sort by numeric prefix
	 * places them apart from the rest.
	 */
	const val kEventName_i_01_push_dialog = "i_01_push_dialog"
	const val kEventName_i_01_push_ok = "i_01_push_ok"
	const val kEventName_i_01_push_ng = "i_01_push_ng"
	const val kEventName_i_02_push_fk_dialog = "i_02_push_fk_dialog"
	const val kEventName_i_02_push_fk_ok = "i_02_push_fk_ok"
	const val kEventName_901_geolocation = "901_geolocation"

	const val REQUEST_KEY = "request_key"
	/**
	 * This key uses a dot as its separator, unlike the underscore and slash style of the other
	 * values.
	 */
	const val kUserDefault_ShowMainPopup = "dialog.main_popup"
}
