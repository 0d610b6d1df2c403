/*
 * Fixed integer codes for picture selection, capture, scan and identification requests, grouped by
 * feature.
 */
package jp.co.es.laxus.models.entity

/**
 * Every value here is distinct and lies between 1 and 999, so code matching a returned request
 * code against these can tell each case apart.
 */
object RqCode {
    const val REQUEST_CODE_SELECT_PICTURE1 = 1
    const val REQUEST_CODE_SELECT_PICTURE2 = 2
    const val REQUEST_CODE_CAPTURE3 = 3

    const val REQUEST_CODE_CAPTURE_PA1 = 5
    const val REQUEST_CODE_CAPTURE_PA2 = 6

    const val REQUEST_CODE_CAPTURE_WISH_UPD = 8
    const val REQUEST_CODE_CAPTURE_WISH_REG = 9
    const val REQUEST_CODE_SELECT_PICTURE_WISH_REG = 11
    const val REQUEST_CODE_SELECT_PICTURE_WISH_UPD = 12

    const val REQUEST_CODE_CAPTURE13 = 13
    const val REQUEST_CODE_CAPTURE14 = 14
    const val REQUEST_CODE_CAPTURE15 = 15
    const val REQUEST_CODE_CAPTURE16 = 16
    const val REQUEST_CODE_CAPTURE17 = 17
    const val REQUEST_CODE_CAPTURE18 = 18

    const val REQUEST_CODE_SELECT_PICTURE_TALK = 19
    const val REQUEST_CODE_CAPTURE20 = 20

    const val MY_SCAN_REQUEST_CODE_REGISTER = 31
    const val MY_SCAN_REQUEST_CODE_MODIFY = 32

    /**
     * The common selection and capture codes sit at 998 and 999, apart from the feature-specific
     * ones.
     */
    const val REQUEST_CODE_SELECT_PICTURE_COMMON = 998
    const val REQUEST_CODE_CAPTURE_COMMON = 999

    const val REQUEST_CODE_IDENTIFICATION_START = 310
}
