/*
 * Shows a popup as a full-screen dialog with a Compose body, and reports which button the user
 * chose back to the host through the fragment result API. newInstance stores a PopupInfo in the
 * arguments, and onCreateDialog reads it back. It then logs the show event with KarteUtils and
 * hosts MainPopupDialog in a ComposeView. A button tap posts that side's URL and page type under
 * the fragment's tag, then dismisses. onDismiss posts an empty bundle only when no button set the
 * flag, so a close without a choice still yields a result. MainPopupDialog picks one body: an
 * image, else plain text, else HTML in a WebView.
 */
package jp.co.es.laxus.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import coil.compose.AsyncImage
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PopupInfo
import jp.co.es.laxus.resources.AppConfig

class MainPopupDialogFragment : DialogFragment() {
    companion object {

        /**
         * ポップアップ情報を引数に持つインスタンスを生成
         *
         * @param popupInfo PopupInfo
         * @return MainPopupDialogFragment
         */
        @JvmStatic
        fun newInstance(popupInfo: PopupInfo): MainPopupDialogFragment {
            // The "popup_info" key must match the key onCreateDialog reads, or the dialog falls
            // back to a default PopupInfo.
            return MainPopupDialogFragment().apply {
                arguments = bundleOf(
                    "popup_info" to popupInfo
                )
            }
        }
    }

    /**
     * Stays false unless a button calls dismiss(true), so a back press or an outside tap counts as
     * no selection when onDismiss checks it.
     */
    private var buttonSelected = false
    private val TAG = MainPopupDialogFragment::class.java.simpleName

    /**
     * The flag must be stored before calling DialogFragment.dismiss(), because onDismiss reads it
     * during that dismissal.
     */
    private fun dismiss(buttonSelected: Boolean) {
        this.buttonSelected = buttonSelected
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // フラグメントに渡された引数取得
        val popupInfo = arguments?.let {
            // API 33 and later use the typed getSerializable. Older versions use the untyped call
            // with a safe cast. Missing arguments or a wrong type both end in a default
            // PopupInfo(), so the dialog is still built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("popup_info", PopupInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("popup_info") as? PopupInfo
            }
        } ?: PopupInfo()

        // The event name is derived from popupName, e.g. "クレジットカード確認" logs "クレジットカード確認/show".
        KarteUtils.view("${popupInfo.popupName}/show", "")

        // 自作ポップアップ表示ログ
        if (PageType.toType(popupInfo.popupLeftPageType) == PageType.QUESTION_CARD ||
            PageType.toType(popupInfo.popupRightPageType) == PageType.QUESTION_CARD
        ) {
            // This extra event is sent only when either button's page type resolves to
            // PageType.QUESTION_CARD, in addition to the generic show event above.
            KarteUtils.view("popup/swipe_inquery_20160729", "お勧めバッグ診断")
        }

        val dialog = Dialog(requireActivity())
        // Removing the title bar lets the Compose content fill the dialog window by itself.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = ComposeView(requireContext()).apply {
            setContent {
                LaxusMaterialTheme {
                    // Each callback posts its side's url and pageType under the fragment tag,
                    // using an empty string when the tag is null. It then calls dismiss(true), so
                    // onDismiss does not post a second, empty result.
                    MainPopupDialog(
                        popup = popupInfo,
                        onLeftClick = {
                            setFragmentResult(
                                requestKey = this@MainPopupDialogFragment.tag ?: "",
                                result = bundleOf(
                                    "url" to popupInfo.popupLeftSiteUrl,
                                    "pageType" to popupInfo.popupLeftPageType
                                )
                            )
                            dismiss(true)
                        },
                        onRightClick = {
                            setFragmentResult(
                                requestKey = this@MainPopupDialogFragment.tag ?: "",
                                result = bundleOf(
                                    "url" to popupInfo.popupRightSiteUrl,
                                    "pageType" to popupInfo.popupRightPageType
                                )
                            )
                            dismiss(true)
                        }
                    )
                }
            }
        }

        dialog.setContentView(view)
        dialog.window?.apply {
            // The transparent background means only the rounded white card is visible.
            // MATCH_PARENT lets the card's 32dp horizontal padding measure against the full window
            // width.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!buttonSelected) {
            // The empty bundle uses the same request key as the button results, so a listener for
            // this tag can treat a result without "url" as a dismissal without a choice.
            setFragmentResult(tag ?: "", bundleOf())
        }
    }
}

/**
 * Sample data for the previews. Its popupHeight is not numeric, so MainPopupDialog parses it as 0
 * and gives the WebView no fixed height.
 */
private val htmlTestInfo1: PopupInfo = PopupInfo(
    popupHtml = "<html>\n" +
            "<head></head>\n" +
            "<body style=\"margin: 0px;padding 0px;background-color:#df1f7f;\">\n" +
            "<img src=\"https://images.example/img/home/pop_push_settings_a6_170707.jpg\" style=\"width:100%\">\n" +
            "</body>\n" +
            "</html>",
    popupLeftText = "後で",
    popupRightText = "受け取る",
    popupLeftCode = "Left",
    popupHeight = "push_settings_a6_170707",
    popupRightCode = "Right"
)
/**
 * It has no image URL and no text, so MainPopupDialog takes the HTML branch. Its popupHeight
 * "/pop/campaign_favorite" fails toIntOrNull, which leaves the height at 0.
 */
private val htmlTestInfo2: PopupInfo = PopupInfo(
    popupHtml = "<html>\n" +
            "<head></head>\n" +
            "<body style=\"margin: 0px;padding 0px; text-align: center; background-color: #fff;\">\n" +
            "<img src=\"https://images.example/img/campaign/okiniiri_popup20171116.jpg\" style=\"width:100%\">\n" +
            "</body>\n" +
            "</html>,",
    popupLeftText = "閉じる",
    popupRightText = "今すぐ探す",
    popupRightPageType = "product_list_recommend",
    popupWidth = "recommend/index/special",
    popupHeight = "/pop/campaign_favorite",
    popupRightSiteUrl = "https://app-web.example/product_api/get_product_list_recommend/special",
    popupCommonInterval = 86400,
    popupInterval = 86400
)
/**
 * A non-empty popupImgUrl selects the image branch, even though button texts are set.
 */
private val imageTestInfo: PopupInfo = PopupInfo(
    popupImgUrl = "https://images.example/img/campaign/okiniiri_popup20171116.jpg",
    popupLeftText = "後で",
    popupRightText = "設定"
)


/**
 * With no image URL but a non-empty popupText, this data selects the centered text branch;
 * popupTitle stays empty, so no title is drawn.
 */
private val textTestInfo: PopupInfo = PopupInfo(
    popupLeftText = "後で",
    popupRightText = "設定",
    popupName = "クレジットカード確認",
    popupText = "クレジットカードをご登録いただいた期間から一定期間経過してしまいます。右下の設定からカード情報の更新をお願いいたします。"
)
/**
 * These previews render at 320x480 on a transparent background and pass no callbacks, so both
 * buttons use the default no-op lambdas.
 */
@Preview(
    showBackground = true, backgroundColor = 0x00000000,
    heightDp = 480, widthDp = 320
)
@Composable
private fun TextPopupPreview() {
    LaxusMaterialTheme {
        MainPopupDialog(
            popup = textTestInfo,
        )
    }
}
@Preview(
    showBackground = true, backgroundColor = 0x00000000,
    heightDp = 480, widthDp = 320
)
@Composable
fun HTMLPopupPreview() {
    LaxusMaterialTheme {
        MainPopupDialog(
            popup = htmlTestInfo2,
        )
    }
}

@Preview(
    showBackground = true, backgroundColor = 0x00000000,
    heightDp = 480, widthDp = 320
)
@Composable
fun ImagePopupPreview() {
    LaxusMaterialTheme {
        MainPopupDialog(
            popup = imageTestInfo,
        )
    }
}


/**
 * Draws a white rounded card with an optional title and one body section. Below the body sit a
 * filled right button and an outlined left button; each button appears only when its text is
 * non-empty.
 */
@Composable
fun MainPopupDialog(
    popup: PopupInfo,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 32.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(UIColor.white)
    ) {
        // The title box is added only for a non-empty popupTitle; otherwise the body starts at the
        // card's top edge.
        if (popup.popupTitle.isNotEmpty())
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 32.dp,
                    end = 16.dp
                )
            ) {
                Text(
                    text = popup.popupTitle,
                    style = MaterialTheme.typography.subtitle1
                )
            }
        // The body branch order is: image URL first, then text, then HTML. A popup with both an
        // image URL and text shows only the image.
        if (popup.popupImgUrl.isNotEmpty())
            AsyncImage(
                model = popup.popupImgUrl,
                contentDescription = popup.popupName,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
            )
        else if (popup.popupText.isNotEmpty())
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
            ) {
                val style = MaterialTheme.typography.subtitle1.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
                Text(
                    text = popup.popupText, style = style,
                    textAlign = TextAlign.Center
                )
            }
        else {
            // createdView is remembered across recompositions, and onPageFinished flips it to
            // true. For example, popupHeight "300" gives a fixed 300dp box until the page finishes
            // loading, then the plain Modifier lets the view size to its content.
            val createdView = remember { mutableStateOf(false) }
            // webviewの高さ固定
            val height: Int = popup.popupHeight.toIntOrNull() ?: 0
            val modifier = if (createdView.value || height <= 0)
                Modifier
            else
                Modifier
                    .fillMaxWidth()
                    .height(height.dp)
            BoxWithConstraints {
                // The factory runs once for this AndroidView, and there is no update block. A
                // later change to popup.popupHtml therefore does not reload the page. The user
                // agent is set before loadDataWithBaseURL, and the base URL is null.
                AndroidView(modifier = modifier, factory = { context ->
                    val webView = WebView(context).apply {
                        settings.userAgentString = AppConfig.getWebViewUserAgent(context)
                        webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                                // Writing this state triggers recomposition, which swaps the
                                // fixed-height modifier for the plain one.
                                createdView.value = true
                            }
                        }
                    }
                    val frameLayout = FrameLayout(context)
                    frameLayout.addView(webView)
                    webView.loadDataWithBaseURL(null, popup.popupHtml, "text/html", "UTF8", null)
                    frameLayout
                })
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // heightIn keeps the button area at least 52dp tall even when both button texts are empty.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
        ) {
            if (popup.popupRightText.isNotEmpty())
                // clickable comes before padding, so the touch area spans the 16dp side padding as
                // well as the gold pill.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clickable(onClick = onRightClick)
                        .padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(23.dp))
                        .background(UIColor.laxusGold)
                        .fillMaxWidth()
                        .height(46.dp)
                ) {
                    val style = MaterialTheme.typography.button.copy(
                        fontSize = 16.sp,
                        color = UIColor.white
                    )
                    Text(
                        text = popup.popupRightText,
                        style = style,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(12.dp)
                    )
                }
            // ボタンの間隔
            Spacer(modifier = Modifier.height(4.dp))

            if (popup.popupLeftText.isNotEmpty())
                // leftボタン
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .clickable(onClick = onLeftClick)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(46.dp)
                        .border(0.5.dp, UIColor.laxusGold, RoundedCornerShape(23.dp))
                        .clip(RoundedCornerShape(23.dp))
                ) {
                    val style = MaterialTheme.typography.button.copy(
                        fontSize = 16.sp,
                        color = UIColor.laxusGold
                    )
                    Text(
                        text = popup.popupLeftText,
                        style = style,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(12.dp)
                    )
                }
            // This spacer gives the card 16dp of bottom space below the last button, matching the
            // spacer above the button column.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
