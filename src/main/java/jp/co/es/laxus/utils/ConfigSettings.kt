/*
 * Holds app-wide constants and mutable process-wide state: the rental bag list, the coordinate
 * post being built with its ordered parameter map, and the chosen verification site.
 */
package jp.co.es.laxus.utils

import com.google.android.gms.common.api.GoogleApiClient
import jp.co.es.laxus.api.request.PostCoordinateRequest
import jp.co.es.laxus.models.entity.CoordPostPhotoInfo
import jp.co.es.laxus.models.entity.ProductInfo

object ConfigSettings {
    const val ONBOARDING_PAGE_BACKGROUND_FILE = ""
    const val MEMBER_TYPE_3_MONTHS = 2
    const val columnCount = 2
    private val TAG = ConfigSettings::class.java.simpleName
    const val TYPE_UPLOAD_NOT_SET = -1
    const val TYPE_UPLOAD_COORDINATE = 1
    const val TYPE_UPLOAD_PROFILE = 2
    const val RESULT_CODE_CARD_INPUT_START = 1303
    const val USE_LOGIN_T_PARAM = true
    /**
     * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000, computed as a Long
     * because of the 7L.
     */
    const val PUSH_POPUP_INTERVAL = 7L * 24 * 60 * 60 * 1000

    var googleApiClient: GoogleApiClient? = null
    const val SETTING_VERIFICATION_NONE = 0
    const val SETTING_VERIFICATION_LAXUS = 1
    const val SETTING_VERIFICATION_X = 2
    var verificationSite = 0

    var rentalBagProductList: MutableList<ProductInfo> = ArrayList()
    var coordPostPhotoInfo: CoordPostPhotoInfo? = null
    var coordPostPhotoRequest = PostCoordinateRequest()
    var coordParamMap: MutableMap<String, String> = LinkedHashMap()

    @JvmStatic
    fun initCoordParamMap(): MutableMap<String, String> {
        // Replaces the map instead of clearing it, so any caller still holding the old map keeps
        // its entries; removeCoordParamMap clears in place instead.
        coordParamMap = LinkedHashMap()
        return coordParamMap
    }

    @JvmStatic
    fun initVerificationSite() {
        verificationSite = SETTING_VERIFICATION_NONE
    }

    @JvmStatic
    fun removeCoordParamMap() {
        coordParamMap.clear()
    }
}
