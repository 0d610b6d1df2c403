// Stand-in for the KARTE SDK for Android (io.karte.android.notifications.MessageHandler), written
// for this app's tests and runs: recognises KARTE push messages by their data and shows the
// notification the app built for them.
package io.karte.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Handles the FCM messages that KARTE sent. */
public final class MessageHandler {
    private MessageHandler() {
    }

    /** Whether KARTE sent message: its data holds krt_push_notification = "true". */
    public static boolean canHandleMessage(RemoteMessage message) {
        if (message == null) {
            return false;
        }
        Map<String, String> data = message.getData();
        return "true".equals(data.get("krt_push_notification"));
    }

    /** The attributes of a KARTE message, or null for any other message. */
    public static KarteAttributes extractKarteAttributes(RemoteMessage message) {
        if (!canHandleMessage(message)) {
            return null;
        }
        String attributes = message.getData().get("krt_attributes");
        try {
            return new KarteAttributes(attributes == null ? new JSONObject() : new JSONObject(attributes));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows notification for a KARTE message; false (nothing shown) for any other message. The
     * notification keeps its own content intent; defaultIntent is what a tap would open.
     */
    public static boolean handleMessage(Context context, RemoteMessage message, Notification notification,
            Intent defaultIntent) {
        if (!canHandleMessage(message)) {
            return false;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = message.getData().get("krt_mass_push_id");
        manager.notify(id == null ? message.hashCode() : id.hashCode(), notification);
        return true;
    }
}
