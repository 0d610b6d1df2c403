// Stand-in for the KARTE SDK for Android (io.karte.android.KarteApp), written for this app's tests
// and runs: keeps a visitor id.
package io.karte.android;

import android.content.Context;

import java.util.UUID;

/** The SDK's entry point: set up once with the app key. */
public final class KarteApp {
    private static String visitorId = UUID.randomUUID().toString();

    private KarteApp() {
    }

    /** Sets the SDK up for appKey; the context is not kept. */
    public static synchronized void setup(Context context, String appKey) {
    }

    /** A new visitor id, as after a logout; later events belong to a new visitor. */
    public static synchronized void renewVisitorId() {
        visitorId = UUID.randomUUID().toString();
    }

    /** The current visitor id. */
    public static synchronized String getVisitorId() {
        return visitorId;
    }
}
