/*
 * Builds a serializable notification model from a Firebase RemoteMessage, sorting it into one of
 * three senders by which data keys are present. The constructor parses the message once, through
 * analyzeRemeoteMessage. With a null message or null data, every field keeps its default and sound
 * parses an empty string. Title and message are stored as plain strings, and the two html getters
 * rebuild styled text from them on each read. Sound is backed by a private string rather than a
 * Uri field.
 */
package jp.co.es.laxus.models.entity

import android.content.Context
import android.net.Uri
import android.text.Spanned
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import com.google.firebase.messaging.RemoteMessage
import io.karte.android.notifications.KarteAttributes
import io.karte.android.notifications.MessageHandler
import java.io.Serializable
import jp.co.es.laxus.push.PushUtils
import jp.co.es.laxus.utils.NotificationUtils

class PushMsgInfo(
    context: Context,
    remoteMessage: RemoteMessage?
) : Serializable {

    /**
     * The setter discards its value. Reading replaces literal backslash-n pairs in message with
     * line breaks, so "a\nb" renders on two lines.
     */
    var htmlMessage: Spanned
        set(value) {}
        get() {
            return HtmlCompat.fromHtml(
                message.replace("\\n", "<br>\n"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }

    var htmlTitle: Spanned
        set(value) {}
        get() {
            return HtmlCompat.fromHtml(title.replace("\\n", "<br>\n"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

    /**
     * Backing text for sound. It stays empty until a message with data is parsed.
     */
    private var soundUriString: String = ""

    var sound: Uri
        set(value) {
            soundUriString = value.toString()
        }
        get() {
            return soundUriString.toUri()
        }

    var notificationId: Int = 0
    var sender: Sender = Sender.LAXUS
    var title: String = ""
    var message: String = ""
    var channelId: String = ""
    var fileUrl: String = ""
    var deeplink: String = ""
    var soundName: String = ""
    var pmaId: String = ""
    var pageType: String = ""
    var linkUrl: String = ""
    var siteUrl: String = ""
    var popupHeight: String = ""

    init {
        analyzeRemeoteMessage(context, remoteMessage)
    }

    @Suppress("NestedBlockDepth")
    private fun analyzeRemeoteMessage(context: Context, remoteMessage: RemoteMessage?) {
        // When the message or its data map is null, nothing here runs and all defaults remain.
        remoteMessage?.data?.let {
            val karteAttributes: KarteAttributes? = MessageHandler.extractKarteAttributes(remoteMessage)
            // Pinpoint is chosen when either its title or body key is non-empty. Otherwise, the
            // presence of KARTE attributes decides between KARTE and the app's own title, message
            // and file_url keys.
            if (it["pinpoint.notification.title"].isNullOrEmpty() && it["pinpoint.notification.body"].isNullOrEmpty()
            ) {
                // KARTEからの通知
                if (karteAttributes != null) {
                    sender = Sender.KARTE
                    title = karteAttributes.title
                    message = karteAttributes.body
                    fileUrl = karteAttributes.fileUrl
                } else {
                    // - NOTE 独自ペイロード
                    sender = Sender.LAXUS
                    title = it["title"].orEmpty()
                    message = it["message"].orEmpty()
                    fileUrl = it["file_url"].orEmpty()
                }
            } else {
                // Pinpointからの通知
                sender = Sender.PINPOINT
                title = it["pinpoint.notification.title"].orEmpty()
                message = it["pinpoint.notification.body"].orEmpty()
                // - Note "pinpoint.notification.imageUrl": Pinpointからの通知画像の設定
                fileUrl = it["pinpoint.notification.imageUrl"].orEmpty()
                deeplink = it["pinpoint.deeplink"].orEmpty()
            }
            // A missing sound key falls back to "default". That name then selects both the sound
            // Uri and the channel id.
            soundName = it["sound"] ?: "default"
            sound = PushUtils.getSoundUri(context, soundName)
            channelId = PushUtils.getSoundChannel(context, soundName)
            // The id is generated for each parsed message, not read from the payload.
            notificationId = NotificationUtils.getUniqueId()
            pmaId = it["pma_id"].orEmpty()
            pageType = it["page_type"].orEmpty()
            linkUrl = it["link_url"].orEmpty()
            siteUrl = it["site_url"].orEmpty()
            popupHeight = it["popup_height"].orEmpty()
        }
    }

    /**
     * Prints pmaId under the label androidId. The html, deeplink, page and link fields are left
     * out.
     */
    override fun toString(): String =
        "PushMsgInfo [sender=$sender, title=$title, message=$message, androidId=$pmaId" +
            ", soundName=$soundName, fileUrl=$fileUrl" +
            ", channelId=$channelId, notificationId=$notificationId]"

    enum class Sender : Serializable {
        LAXUS,
        KARTE,
        PINPOINT
    }
}
