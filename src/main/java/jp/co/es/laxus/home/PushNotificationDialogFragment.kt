/*
 * Shows a dialog asking the user to turn on push notifications, and sends them to the system
 * settings for this app if they agree. onCreateDialog logs a view event through KarteUtils and
 * hosts the PushNotificationDialog card in a ComposeView. The card only lays out text and two
 * buttons, and it passes taps back through its two callbacks. The permit path opens this app's
 * details page in Settings, logs a second view event and dismisses; the later path only dismisses.
 * A preview renders the card on its own at 320 by 480 dp.
 */
package jp.co.es.laxus.home

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

class PushNotificationDialogFragment : DialogFragment() {

    val TAG = PushNotificationDialogFragment::class.java.simpleName

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is logged each time onCreateDialog runs, so a dialog recreated after a
        // configuration change records the view again.
        KarteUtils.view(
            "time_recommends/push_popup",
            "\u901a\u77e5\u8a2d\u5b9a\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7"
        )
        return Dialog(requireActivity()).apply {
            setContentView(
                ComposeView(requireContext()).apply {
                    setContent {
                        LaxusMaterialTheme {
                            PushNotificationDialog(
                                onPermitClick = {
                                    val permissionIntent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    permissionIntent.data = Uri.fromParts(
                                        "package",
                                        requireContext().packageName,
                                        null
                                    )
                                    KarteUtils.view(
                                        "time_recommends/push_settings",
                                        "\u901a\u77e5\u8a2d\u5b9a\u753b\u9762"
                                    )
                                    startActivity(permissionIntent)
                                    dismiss()
                                },
                                onLaterClick = {
                                    dismiss()
                                })
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun PushNotificationDialog(onPermitClick: () -> Unit = {}, onLaterClick: () -> Unit = {}) {
    // No outer padding is applied, so the card fills whatever width the dialog window gives it;
    // clip comes before background, so the white fill gets 5dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(5.dp))
            .background(UIColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Vertical spacing down the card is 32dp at the top, 8dp after the icon, 8dp after the
        // first message, 24dp before the buttons and 16dp after them.
        Spacer(modifier = Modifier.height(32.dp))

        //タイマー画像
        Text(
            text = stringResource(R.string.dialog_timesale_icon),
            style = MaterialTheme.typography.body1.copy(fontSize = 64.sp)
        )
        Spacer(modifier = Modifier.height(8.dp))

        //通知文1
        Text(
            text = stringResource(R.string.dialog_timesale_limited_msg),
            modifier = Modifier.padding(horizontal = 42.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
        Spacer(modifier = Modifier.height(8.dp))

        //通知文2
        Text(
            text = stringResource(R.string.dialog_timesale_limited_msg_push_footer),
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption.copy(fontSize = 12.sp)
        )
        Spacer(modifier = Modifier.height(24.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // clickable comes before padding, so the 16dp side insets are also tappable; clip
            // comes before background, so the gold fill has 5dp corners.
            Box(
                modifier = Modifier
                    .clickable(onClick = onPermitClick)
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(UIColor.laxusGold)
                    .fillMaxWidth()
                    .height(46.dp),
                contentAlignment = Alignment.Center
            ) {
                // With maxLines 1 and an ellipsis, a long label is cut short rather than growing
                // past the 46dp button height.
                Text(
                    text = stringResource(R.string.dialog_timesale_limited_btn_push_permit),
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(fontSize = 16.sp, color = UIColor.white),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The secondary button has no fill; its 0.5dp gold border uses the same 5dp shape as
            // the primary button, so the two outlines match.
            Box(
                modifier = Modifier
                    .clickable(onClick = onLaterClick)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .border(
                        width = 0.5.dp,
                        color = UIColor.laxusGold,
                        RoundedCornerShape(5.dp)
                    )
                    .clip(RoundedCornerShape(5.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.dialog_timesale_limited_btn_push_later),
                    modifier = Modifier.padding(12.dp),
                    style = MaterialTheme.typography.button.copy(fontSize = 16.sp, color = UIColor.laxusGold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Renders the card with its default no-op callbacks, so the buttons do nothing in the preview.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 480)
@Composable
fun PushNotificationDialogPreview() {
    LaxusMaterialTheme {
        PushNotificationDialog()
    }
}
