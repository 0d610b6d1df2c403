// Stand-in for the KARTE SDK for Android (io.karte.android.notifications.Notifications), written
// for this app's tests and runs: keeps the FCM token it is given.
package io.karte.android.notifications;

/** The notification module's settings. */
public final class Notifications {
    private static String fcmToken;

    private Notifications() {
    }

    /** Registers the device's FCM token with KARTE. */
    public static synchronized void registerFCMToken(String token) {
        fcmToken = token;
    }

    /** The last token registered, or null. */
    public static synchronized String getRegisteredFCMToken() {
        return fcmToken;
    }
}
