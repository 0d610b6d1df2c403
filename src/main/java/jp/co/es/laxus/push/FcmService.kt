/*
 * Receives Firebase Cloud Messaging pushes and new device tokens for the app. onMessageReceived
 * goes on only when the user has notifications enabled, and setNotification then parses the
 * payload into a PushMsgInfo. setNotification picks one of three PushUtils display paths, chosen
 * by the sender and by whether KARTE's MessageHandler accepts the message. For the two
 * non-Pinpoint paths, showNotificationWithImage first loads info.fileUrl as a bitmap through Glide
 * and hands the bitmap, or null, to the display call. New tokens go straight to
 * PushUtils.registerDeviceToken.
 */
package jp.co.es.laxus.push

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.karte.android.notifications.MessageHandler
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.utils.DbgLog

class FcmService : FirebaseMessagingService() {

    private fun setNotification(rm: RemoteMessage) {
        val data = rm.data
        DbgLog.d(TAG, "RemoteMessage.getData(): $data")
        // A message without a data payload is dropped before any PushMsgInfo is built.
        if (data.isEmpty()) return

        val info = PushMsgInfo(this, rm)
        // A notification needs at least a title or a body; only when both are empty is nothing
        // shown.
        if (info.title.isEmpty() && info.message.isEmpty())
            return

        if (info.sender == PushMsgInfo.Sender.PINPOINT) {
            // The Pinpoint path gets no preloaded bitmap and is passed the raw RemoteMessage.
            PushUtils.showNotificationByPinpoint(this@FcmService, info, rm)
        } else {
            if (MessageHandler.canHandleMessage(rm)) {
                // send to KARTE to process
                showNotificationWithImage(info, rm) {
                    PushUtils.showNotificationByKarte(this@FcmService, info, rm, it)
                }
            } else {
                showNotificationWithImage(info, rm) {
                    PushUtils.showNotificationOnBar(this@FcmService, info, it)
                }
            }
        }
    }

    private fun showNotificationWithImage(
        info: PushMsgInfo,
        rm: RemoteMessage,
        completion: (bmp: Bitmap?) -> Unit
    ) {
        val glide = Glide.with(this)
        // Each of the three Glide outcomes calls completion, so the display step runs even without
        // an image. Failure and clearing pass null in place of a bitmap.
        glide.asBitmap().load(info.fileUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    completion.invoke(null)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    completion.invoke(null)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    completion.invoke(resource)
                }
            })
    }

    override fun onMessageReceived(rm: RemoteMessage) {
        DbgLog.d(TAG, "onMessageReceived From: ${rm.from}")
        DbgLog.e(TAG, "====rcv === $rm")

        val manager = NotificationManagerCompat.from(this)
        // When notifications are disabled for the app, the message is discarded unparsed.
        if (manager.areNotificationsEnabled()) {
            setNotification(rm)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DbgLog.e(TAG, "New device_token: $token")
        // The token is forwarded on every refresh; PushUtils decides where it is registered.
        PushUtils.registerDeviceToken(this, token)
    }

    companion object {
        private val TAG = FcmService::class.java.simpleName
    }
}
