package jp.co.es.laxus.home

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.resources.AppConfig

/**
 * プライバシーポリシーのダイアログ
 *
 * @param url WebView に表示する URL
 */
@Composable
fun PrivacyPolicyPopupDialog(
    url: String,
    onLater: () -> Unit = {},
    onAgree: () -> Unit = {}
) {
    // Padding comes before clip and background, so the 32dp margin stays outside the white rounded
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 32.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(
                color = UIColor.white
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
        ) {
            Text(
                text = "ご利用前にご確認ください", style = MaterialTheme.typography.subtitle1
            )
        }
        WebViewPage(url)

        Spacer(modifier = Modifier.height(16.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .clickable(onClick = onAgree)
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(UIColor.laxusGold)
                    .fillMaxWidth()
                    .height(46.dp)
            ) {
                // The label stays on one line and ends in an ellipsis on narrow screens.
                Text(
                    text = "同意する",
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(
                        color = UIColor.white, fontSize = 16.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The border is drawn before the clip, so its 23dp radius (half of 46dp) gives
            // pill-shaped ends; the 5dp clip only affects content drawn after it.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .clickable(onClick = onLater)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(0.5.dp, UIColor.laxusGold, RoundedCornerShape(23.dp))
                    .clip(RoundedCornerShape(5.dp))
            ) {
                Text(
                    text = "後で確認する",
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(
                        color = UIColor.laxusGold, fontSize = 16.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

@Composable
fun WebViewPage(
    url: String
) {

    val configuration = LocalConfiguration.current
    // The height is fixed at 163dp, so longer policy text scrolls inside the WebView.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((163).dp),
        contentAlignment = Alignment.Center,
    ) {
        // The factory runs only once, so a later change to url does not reload the page; only the
        // first url is shown.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // MATCH_PARENT makes the WebView fill the 163dp box.
                    layoutParams = (ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    // The user agent is set before loadUrl so that the first request already
                    // carries it.
                    settings.userAgentString = AppConfig.getWebViewUserAgent(context)
                    loadUrl(url)
                }
            }, modifier = Modifier
                .fillMaxWidth()
        )
    }
}
