/*
 * Draws a debug strip in Compose. The top row shows the OS release, the SDK level, a fixed version
 * text and the API host on the left, and the member id and class on the right. Logout and reload
 * buttons sit below that row. Each tap target gets a new handler object on every composition. The
 * two info texts use handlers that do nothing, logout goes through the owning MainSubDebugBanner's
 * activity, and reload goes through the hosting ComposeView's context.
 */
package jp.co.es.laxus.home

import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.resources.AppConfig

internal class BannerContent(
    private val info: MemberInfo,
    private val banner: MainSubDebugBanner,
    private val view: ComposeView
) {

    @Composable
    fun Content() {
        Box(
            Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {

                // SpaceBetween pushes the version text to the left edge of the full-width row and
                // the member text to the right edge.
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The text reads like "14(34) / 6.3.9 / host". If the API URL has no host,
                    // Uri.host is null and the template prints "null". Because clickable comes
                    // after padding, only the area inside the padding takes taps, while the cyan
                    // fill also covers the padding.
                    Text(
                        text = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT}) / 6.3.9 / ${Uri.parse(AppConfig.getApiURL()).host}",
                        modifier = Modifier
                            .background(Color.Cyan)
                            .padding(horizontal = 8.dp, vertical = 4.dp).clickable(onClick = BannerVersionClick()),
                    )
                    Text(
                        text = "${info.memberId}(${info.memberClass})",
                        modifier = Modifier
                            .background(Color.Cyan)
                            .padding(horizontal = 8.dp, vertical = 4.dp).clickable(onClick = BannerInfoClick()),
                    )
                }

                // These buttons are children of the Column, not the Row, so they stack at the
                // start edge under the info row.
                Text(
                    text = "logout",
                    modifier = Modifier
                        .background(Color.Magenta.copy(alpha = 0.5f))
                        .padding(8.dp).clickable(onClick = BannerLogoutClick(banner)),
                )
                Text(
                    text = "リロード",
                    modifier = Modifier
                        .background(Color.Green)
                        .padding(8.dp).clickable(onClick = BannerReloadClick(view)),
                )
            }
        }
    }
}
