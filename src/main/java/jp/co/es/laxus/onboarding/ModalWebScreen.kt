/*
 * Shows a full-screen white modal with a 56dp top bar (centered title and close button) above a
 * WebView that fills the remaining height and loads the given URL. ModalWebScreen stacks
 * ModalWebApplicationBar over ModalWebBody, and a tap on the close button goes straight to the
 * caller's onCloseEvent. When a ProgressInst is supplied, its show is called as the WebView is
 * created and its dismiss when a page finishes loading, both with the same TAG. Two previews
 * render the bar alone and the full screen with a bundled asset page.
 */
package jp.co.es.laxus.onboarding

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

/**
 * Used as the log tag and as the argument to ProgressInst show and dismiss, so both calls name the
 * same caller.
 */
private val TAG = "OnboardingModalWebScreen"

@Composable
fun ModalWebScreen(
    title: String?,
    url : String,
    onCloseEvent : () -> Unit = {},
    progressInst: ProgressInst? = null
) {
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ModalWebApplicationBar(title, onCloseEvent)
        // weight(1f) gives the web area all the height left after the 56dp bar, so the WebView
        // cannot push the bar off screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            ModalWebBody(url, progressInst)
        }
    }
}

@Composable
internal fun ModalWebApplicationBar(
    title: String?,
    onCloseEvent : () -> Unit
) {
    Card {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(UIColor.lightGray),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This empty 56dp box matches the close button's width on the other side, which keeps
            // the title centered on the full width of the bar.
            Box (
                modifier = Modifier
                    .fillMaxHeight()
                    .width(56.dp)
            )
            Box (
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f, true),
                contentAlignment = Alignment.Center
            ) {
                // A null title shows as an empty line and the bar keeps its layout. A long title
                // is cut to one line with an ellipsis.
                Text(
                    text = title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6
                )
            }
            // The tap target is the whole 56dp-wide, full-height box, not just the 24dp icon
            // inside it.
            Box (
                modifier = Modifier
                    .fillMaxHeight()
                    .width(56.dp)
                    .clickable { onCloseEvent() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.btn_close_black),
                    contentDescription = stringResource(id = R.string.close),
                    modifier = Modifier
                        .size(24.dp)
                )
            }
        }
    }
}

@Composable
@Preview(name = "ModalWebApplicationBar Preview", widthDp = 343)
private fun ModalWebApplicationBarPreview() {
    LaxusMaterialTheme {
        ModalWebApplicationBar("ModalWebApplicationBar Preview"){}
    }
}

@Composable
@Preview(name = "ModalWebScreen Preview", widthDp = 343, heightDp = 500)
private fun ModalWebScreenPreview() {
    LaxusMaterialTheme {
        ModalWebScreen("ModalWebApplicationBar Preview", "file:///android_asset/docs/terms.html")
    }
}

/**
 * The WebView is built and configured inside the AndroidView factory, and its first load starts
 * there when the view is created.
 */
@Composable
private fun ModalWebBody(url: String, progressInst: ProgressInst? = null) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    //  ページロード終了
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        DbgLog.d(TAG, "onPageFinished url=$url")
                        progressInst?.dismiss(TAG)
                    }
                }
                // JavaScript and the AppConfig user agent are set before loadUrl, so they apply to
                // the first request.
                settings.javaScriptEnabled = true
                settings.userAgentString = AppConfig.getWebViewUserAgent(context)
                // show is called before loadUrl starts the request, and the matching dismiss comes
                // from onPageFinished. If progressInst is null, neither call happens.
                progressInst?.show(TAG)
                loadUrl(url)
            }
        },
        modifier = Modifier
            .fillMaxSize()
    )
}
