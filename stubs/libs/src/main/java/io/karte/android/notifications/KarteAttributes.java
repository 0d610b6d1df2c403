// Stand-in for the KARTE SDK for Android (io.karte.android.notifications.KarteAttributes), written
// for this app's tests and runs: the fields of a KARTE push message that the app reads.
package io.karte.android.notifications;

import org.json.JSONObject;

/** What a KARTE push message carries in its "krt_attributes" JSON. */
public final class KarteAttributes {
    private final String title;
    private final String body;
    private final String fileUrl;

    KarteAttributes(JSONObject json) {
        title = json.optString("title");
        body = json.optString("body");
        fileUrl = json.optString("attachment_url");
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** The attached image's URL, or "". */
    public String getFileUrl() {
        return fileUrl;
    }
}
