/*
 * Builds, routes and shows push notifications, and registers the device's FCM token with the app
 * server, Karte, analytics and Pinpoint. Incoming messages go through the Karte or Pinpoint
 * handlers, or straight to showNotificationOnBar, which opens an in-app dialog activity when the
 * app is in the foreground and posts a system notification otherwise. Tapping a notification opens
 * DeepLinkActivity with the PushMsgInfo, and launchByDeepLink then resolves a PanelInfo, possibly
 * from the server, and chooses how to reach MainActivity. All coroutines here run on the main
 * dispatcher under one job shared by the singleton.
 */
package jp.co.es.laxus.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails
import com.google.firebase.messaging.RemoteMessage
import io.karte.android.notifications.MessageHandler
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.launch.DeepLinkActivity
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.onboarding.LoginRepositoryModule
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
object PushUtils: CoroutineScope {
    /**
     * Parent of every coroutine started by launch in this object; nothing here cancels it, so
     * those coroutines run until they finish.
     */
    private var job: Job = Job()
    private val TAG: String = PushUtils::class.java.simpleName

    /**
     * Only the exact name "noti_sound.m4a" maps to the bundled raw sound through an
     * android.resource URI; any other name, such as "default" or "", gets the system default
     * notification sound.
     */
    fun getSoundUri(con: Context, fileName: String): Uri {
        val uri: Uri = if (fileName == "noti_sound.m4a") {
            Uri.parse("android.resource://" + con.packageName + "/" + R.raw.noti_sound)
        } else {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
        return uri
    }

    /**
     * Returns a literal channel id chosen by the same file-name test as getSoundUri.
     */
    fun getSoundChannel(con: Context?, fileName: String): String {
        val channel: String = if (fileName == "noti_sound.m4a") {
            "ch_noti_sound"
        } else {
            "ch_default_sound"
        }

        return channel
    }

    /**
     * Creates one channel per sound, the bundled one and the default one, with ids, names and
     * descriptions read from string resources.
     */
    @JvmStatic
    fun createNotificationChannel(con: Context) {
        createChannelSub(
            con,
            con.getString(R.string.notification_ch_noti_sound_id),
            con.getString(R.string.notification_ch_noti_sound_name),
            con.getString(R.string.notification_ch_noti_sound_description),
            getSoundUri(con,"noti_sound.m4a"))

        createChannelSub(
            con,
            con.getString(R.string.notification_ch_default_sound_id),
            con.getString(R.string.notification_ch_default_sound_name),
            con.getString(R.string.notification_ch_default_sound_description),
            getSoundUri(con, "default"))
    }

    /**
     * Does nothing below API 26, where channels do not exist.
     */
    fun createChannelSub(con: Context, channelId: String?, channelName: String?, channelDescription: String?, soundUrl: Uri?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                con.getSystemService(NotificationManager::class.java)

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            // An existing channel is deleted first because a channel's sound and importance cannot
            // be changed once it is created; recreating it applies the current settings.
            notificationManager.getNotificationChannel(channelId)?.let {
                notificationManager.deleteNotificationChannel(channelId)
            }
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts.
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        description = channelDescription
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        enableVibration(true)
                        enableLights(true)
                        setShowBadge(true)
                        // On API 26 and above the channel's sound wins over the sound set on each
                        // notification by createNotification.
                        setSound(soundUrl, audioAttributes)
                    }

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Cancels by the same id that showNotificationOnBarNew passes to notify, which is
     * info.notificationId.
     */
    @JvmStatic
    fun cancelNotificationOnBar(con: Context, notifyId: Int) {
        val notificationManager = con.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notifyId)
    }

    /**
     * Saves the token locally, then starts the server registration without waiting for it, then
     * registers it with Karte, analytics and Pinpoint in that order.
     */
    fun registerDeviceToken(context: Context, token: String) {
        DbgLog.d(TAG, "save registarationId $token")
        MemberInfoUtil.saveFcmRegistId(token)
        registerPushIdToServerAsync(context, token)
        // Karteへの登録
        KarteUtils.registerFCMToken(token)

        // 分析
        AnalyticsUtils.setPushToken(token, context)

        // Pinpointへの登録
        val pinpointManager = PinpointUtils.getPinpointManager(context)
        pinpointManager.notificationClient.registerDeviceToken(token)
    }

    /**
     * Only the exact paths "/login" and "/associate_with_line" are recognised; anything else,
     * including a null path or "/login/", gives EMPTY, and all other PanelInfo fields keep their
     * defaults.
     */
    @JvmStatic
    fun convertLinkToPushInfo(uri: Uri): PanelInfo {
        val pageType = when (uri.path) {
            "/login" -> {
                PageType.LOGIN.toString()
            }
            "/associate_with_line" -> {
                PageType.ASSOCIATE_WITH_LINE.toString()
            }
            else -> {
                PageType.EMPTY.toString()
            }
        }
        return PanelInfo(
            pageType = pageType
        )
    }

    /**
     * notificationId is the request code, so each notification gets its own PendingIntent, and
     * FLAG_CANCEL_CURRENT replaces an earlier one with the same id so its extras are not stale.
     */
    private fun createContentIntent(context: Context, info: PushMsgInfo): PendingIntent {
        val intent = Intent(context, DeepLinkActivity::class.java)
        intent.putExtra("push_message_info", info)

        return PendingIntent.getActivity(context, info.notificationId, intent,
                 PendingIntentUtils.orFlagImmutable(PendingIntent.FLAG_CANCEL_CURRENT),
        )
    }

     private fun createNotification(context: Context,
                                   info: PushMsgInfo,
                                   bigPicture: Bitmap?): Notification {
        // BigTextStyle shows the full message; it is replaced below by BigPictureStyle when a
        // picture exists, since a builder keeps only one style.
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context,
                info.channelId)
                .setStyle(NotificationCompat.BigTextStyle().bigText(info.htmlMessage))
                .setContentTitle(info.htmlTitle)
                .setContentText(info.htmlMessage)
                .setContentIntent(createContentIntent(context, info))
                .setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
                .setSound(info.sound)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.small_laxus)

        if (bigPicture != null) {
            builder.setLargeIcon(bigPicture)
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
            )
        } else {
            // Without a picture, the launcher icon is decoded and used as the large icon.
            val resources = context.resources
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            builder.setLargeIcon(bitmap)
        }

        return builder.build()
    }

    /**
     * Coroutines run on the main thread, so work inside them must go through suspend calls rather
     * than block.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    /**
     * Precedence: a null message gives null; a non-empty pageType and linkUrl build the panel
     * straight from the message; otherwise a non-empty pmaId triggers a server lookup, with an
     * empty PanelInfo if that fails; otherwise null. For example pageType "X", linkUrl "" and
     * pmaId "123" leads to the lookup.
     */
    @Suppress("DEPRECATION")
    private suspend fun getFixedPushInfo(context: Context, msgInfo: PushMsgInfo?): PanelInfo? {
        msgInfo ?: return null

        if (msgInfo.pageType.isNotEmpty() && msgInfo.linkUrl.isNotEmpty()) {
            return PanelInfo(
                pageType = msgInfo.pageType,
                linkUrl = msgInfo.linkUrl,
                siteUrl = msgInfo.siteUrl,
                popupHeight = msgInfo.popupHeight
            )
        }

        if (msgInfo.pmaId.isNotEmpty()) {
            return getPushNotificationInfo(context, msgInfo.pmaId)
                ?: PanelInfo()
        }

        return null
    }

    /**
     * getOrNull turns a failed request into null, which the caller replaces with an empty
     * PanelInfo.
     */
    private suspend fun getPushNotificationInfo(context: Context, pmaId: String): PanelInfo? {
        val repository = LoginRepositoryModule
                .getLoginRepository(context.applicationContext as Application)
        return repository.getPush(pmaId).getOrNull()
    }

    /**
     * A given panelInfo wins over anything derived from msgInfo; LaunchInfo always receives
     * non-null values, using "" and an empty PanelInfo as fallbacks.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun launchByDeepLink(context: Context, msgInfo: PushMsgInfo?, panelInfo: PanelInfo?, deepLink: String? = null) {
        launch {
            val info = panelInfo ?: getFixedPushInfo(context, msgInfo)
            val launchInfo = LaunchInfo(deepLink ?: "", info ?: PanelInfo())
            val app = AnalyticsApp.app
            when {
                // With MainActivity on top, the info is delivered in-process, after bringing the
                // task forward if it is in the background; here info itself may still be null.
                app.isMainActivityTop() -> {
                    DbgLog.d(TAG, "foreground main activity from push")
                    if (!app.isMainActivityForeground()) {
                        app.moveTaskToFront()
                    }
                    NotificationUtils.sendPushInfo(context, info, deepLink)
                }
                app.isMainActivityRunning() -> {
                    DbgLog.d(TAG, "start MainActivity from push")
                    val intent = Intent(context, MainActivity::class.java)
                    // CLEAR_TOP returns to the running MainActivity and removes activities above
                    // it, passing launch_info in the intent.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("launch_info", launchInfo)
                    context.startActivity(intent)
                }
                else -> {
                    DbgLog.d(TAG, "start LaunchActivity from push")
                    val intent = Intent(context, LaunchActivity::class.java)
                    // With no MainActivity running, a fresh task is started through
                    // LaunchActivity, clearing any old task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.putExtra("launch_info", launchInfo)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Fire-and-forget: only success is logged, and a failed result is dropped silently.
     */
    @JvmStatic
    fun registerPushIdToServerAsync(con: Context, token: String) {
        launch {
            val loginRepository = LoginRepositoryModule.getLoginRepository(con.applicationContext as Application)
            val result = loginRepository.registerPushToken(token)
            if (result.exceptionOrNull() == null) DbgLog.d(TAG, "registerPushIdToServerAsync: success $token")
        }
    }

    /**
     * Nothing is shown when remoteMessage is null.
     */
    @JvmStatic
    fun showNotificationByKarte(context: Context, info: PushMsgInfo, remoteMessage: RemoteMessage?, bigPicture: Bitmap?) {
        if (remoteMessage == null) {
            return
        }

        val intent = Intent(context, DeepLinkActivity::class.java)
        intent.putExtra("push_message_info", info)

        val notification = createNotification(context, info, bigPicture)
        // Karte receives the prebuilt notification and the DeepLinkActivity intent; a false return
        // means Karte did not take the message.
        if (!MessageHandler.handleMessage(context, remoteMessage, notification, intent)) {
            // Karteで処理されなかった場合は自前で通知を表示する
            showNotificationOnBar(context, info, bigPicture)
        }
    }

    /**
     * Returns early when remoteMessage is null; the Pinpoint SDK decides from the message data
     * whether it shows the notification.
     */
    @JvmStatic
    fun showNotificationByPinpoint(context: Context, info: PushMsgInfo, remoteMessage: RemoteMessage?) {
        if (remoteMessage == null) return

        val pinpointManager = PinpointUtils.getPinpointManager(context)
        val result = pinpointManager.notificationClient.handleNotificationReceived(
            NotificationDetails.builder()
                .from(remoteMessage.from)
                .mapData(remoteMessage.data)
                .intentAction("com.amazonaws.intent.fcm.NOTIFICATION_OPEN")
                .notificationChannelId(info.channelId)
                .build()
        )

        // NOT_HANDLED and any result other than APP_IN_FOREGROUND show nothing here; only a
        // foreground app gets the in-app dialog.
        when (result) {
            NotificationClient.PushResult.NOT_HANDLED -> {
            }
            NotificationClient.PushResult.APP_IN_FOREGROUND -> {
                // app in foreground
                showPushMessageDialog(context, info)
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * Foreground state picks the path: a dialog activity while the app is visible, a status-bar
     * notification otherwise.
     */
    @JvmStatic
    fun showNotificationOnBar(context: Context, info: PushMsgInfo, bigPicture: Bitmap?) {
        if (AnalyticsApp.app.isAppForeground()) {
            showPushMessageDialog(context, info)
        } else {
            showNotificationOnBarNew(context, info, bigPicture)
        }
    }

    /**
     * Posts only when POST_NOTIFICATIONS is granted; otherwise the notification is dropped without
     * any log.
     */
    private fun showNotificationOnBarNew(context: Context, info: PushMsgInfo, bigPicture: Bitmap?) {
        val notification = createNotification(context, info, bigPicture)

        if (ContextCompat.checkSelfPermission(context,  Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED) {
            with(NotificationManagerCompat.from(context)) {
                // notificationId is a unique int for each notification that you must define
                notify(info.notificationId, notification)
            }
        }
    }

    /**
     * NEW_TASK lets this start from a non-activity context such as a messaging service. The extra
     * key here is "push_msg_info", not the "push_message_info" used for DeepLinkActivity.
     */
    private fun showPushMessageDialog(context: Context, info: PushMsgInfo) {
        val intent = Intent(context, PushMessageActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.putExtra("push_msg_info", info)

        // The push_open event is sent to Karte before the activity starts, using the plain title
        // and message rather than the HTML variants.
        val map = mutableMapOf<String, Any>()
        map["title"] = info.title
        map["body"] = info.message
        map["pma_id"] = info.pmaId
        KarteUtils.sendEvent("push_open", map)

        context.startActivity(intent)
    }
}
