package jp.co.es.laxus.home

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme

class PushNotificationDialogFragment : DialogFragment() {

    val TAG = PushNotificationDialogFragment::class.java.simpleName

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity()).apply {
            setContentView(
                ComposeView(requireContext()).apply {
                    setContent {
                        LaxusMaterialTheme {
                            PushNotificationDialog(
                                onCreateClicked = {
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
                                onLaterClicked = {
                                    dismiss()
                                })
                        }
                    }
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KarteUtils.view(
            "time_recommends/push_popup",
            "\u901a\u77e5\u8a2d\u5b9a\u30dd\u30c3\u30d7\u30a2\u30c3\u30d7"
        )
    }
}
