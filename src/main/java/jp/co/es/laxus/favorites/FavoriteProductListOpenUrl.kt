/*
 * Opens a time sale: an empty url shows the time-sale page built from info, otherwise the url
 * opens in the app web view.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.utils.SinglePgFmtUtils

class FavoriteProductListOpenUrl(
    private val info: TimeSaleInfo,
) : () -> Unit {
    override fun invoke() {
        if (info.url.isEmpty()) {
            SinglePgFmtUtils.setupTimeSalePageViewFmt(info)
        } else {
            SinglePgFmtUtils.setupAppWebViewFmt(info.url)
        }
    }
}
