/*
 * Shows a full-screen dialog that asks the user to read a web page and then either agree or defer,
 * and reports the choice through fragment results. newInstance stores the URL in the arguments.
 * onCreateDialog reads it back and hosts the Compose card PrivacyPolicyPopupDialog, which embeds
 * the page through WebViewPage. A button tap first sets the "privacy_policy_approval" result and
 * then dismisses. onDismiss then sets "privacy_policy_dialog_close", so a listener gets a close
 * result on every dismissal, including those that come without a button tap.
 */
package jp.co.es.laxus.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.resources.AppConfig

class PrivacyPolicyPopupDialogFragment : DialogFragment() {

    private val TAG = PrivacyPolicyPopupDialogFragment::class.java.simpleName

    companion object {
        @JvmStatic
        fun newInstance(url: String?) = PrivacyPolicyPopupDialogFragment().apply {
            arguments = bundleOf("url" to url)
        }
    }

    /**
     * Records the flag before handing off to DialogFragment.dismiss, so the flag is already set
     * when onDismiss runs.
     */
    private fun dismiss(isAccept: Boolean) {
        buttonSelected = isAccept
        dismiss()
    }

    private var buttonSelected = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing or null "url" argument becomes an empty string, because
        // PrivacyPolicyPopupDialog takes a non-null String.
        val url = arguments?.getString("url") ?: ""

        return Dialog(requireActivity()).apply {
            // Removes the title bar, so the Compose card is the only content in the window.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(
                ComposeView(requireContext()).apply {
                    setContent {
                        LaxusMaterialTheme {
                            // The callbacks map agree to is_approval 0 and later to is_approval 1,
                            // so a listener must compare these integers and not read a boolean.
                            PrivacyPolicyPopupDialog(
                                url,
                                onAgree = {
                                    setFragmentResult(
                                        "privacy_policy_approval",
                                        bundleOf("is_approval" to 0)
                                    )
                                    dismiss(isAccept = true)
                                },
                                onLater = {
                                    setFragmentResult(
                                        "privacy_policy_approval",
                                        bundleOf("is_approval" to 1)
                                    )
                                    dismiss(isAccept = true)
                                },
                            )
                        }
                    }
                }
            )
            val window = window
            // A transparent window background hides the dialog's default frame, so only the
            // rounded white card and its transparent margins show.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // MATCH_PARENT makes the window span the screen, so the card's width comes from the
            // Column's 32dp side padding and not from the default dialog width.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Runs on every dismissal, whether from a button or from cancelling the dialog, so the close
     * result is sent even when no approval result was.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult(
            "privacy_policy_dialog_close",
            bundleOf()
        )
    }
}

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
    // Modifier order matters here: padding comes before clip and background, so the 32dp side and
    // bottom margins stay transparent, and only the inner area is clipped to 5dp corners and
    // painted white.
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
        // The page sits between the fixed title and the buttons in a 163dp-high area, so content
        // taller than that stays inside the WebView.
        WebViewPage(url)

        Spacer(modifier = Modifier.height(16.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
        ) {
            // clickable comes before padding, so the touch area spans the full row including the
            // 16dp insets, while the gold pill is drawn only inside them; 23dp corners on a 46dp
            // height give fully rounded ends.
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
                // With softWrap off and maxLines set to 1, the label stays on one line and is cut
                // with an ellipsis if it does not fit.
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

/**
 * Hosts a platform WebView in a box of fixed 163dp height that spans the available width.
 */
@Composable
fun WebViewPage(
    url: String
) {

    val configuration = LocalConfiguration.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((163).dp),
        contentAlignment = Alignment.Center,
    ) {
        // The factory runs only when the view is first created and there is no update block, so a
        // later change to url during recomposition does not reload the page.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = (ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    // The user agent is set before loadUrl, so the first request already carries
                    // it.
                    settings.userAgentString = AppConfig.getWebViewUserAgent(context)
                    loadUrl(url)
                }
            }, modifier = Modifier
                .fillMaxWidth()
        )
    }
}
