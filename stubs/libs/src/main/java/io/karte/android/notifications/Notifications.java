// Stand-in for the KARTE SDK for Android (io.karte.android.notifications.Notifications), written
// for this app's tests and runs: sends nothing.
package io.karte.android.notifications;

/** The notification module's settings. */
public final class Notifications {
    private Notifications() {
    }

    /** Registers the device's FCM token with KARTE. */
    public static synchronized void registerFCMToken(String token) {
    }
}
