/*
 * Click handler that opens LogoutActivity, using the banner's MainActivity as the launching
 * context.
 */
package jp.co.es.laxus.home

import android.content.Intent
import jp.co.es.laxus.onboarding.LogoutActivity

internal class BannerLogoutClick(
    private val banner: MainSubDebugBanner
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(banner.activity, LogoutActivity::class.java)
        banner.activity.startActivity(intent)
    }
}
