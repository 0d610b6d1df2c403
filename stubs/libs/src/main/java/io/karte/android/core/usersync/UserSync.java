// Stand-in for the KARTE SDK for Android (io.karte.android.core.usersync.UserSync), written for
// this app's tests and runs: hands the visitor id to a web page as the SDK does.
package io.karte.android.core.usersync;

import android.webkit.WebView;

import io.karte.android.KarteApp;

import org.json.JSONException;
import org.json.JSONObject;

/** Links the app's KARTE visitor with the web pages that a WebView shows. */
public final class UserSync {
    private UserSync() {
    }

    /** Sets the user sync script (the visitor id and the time) in webView's page. */
    public static void setUserSyncScript(WebView webView) {
        JSONObject sync = new JSONObject();
        try {
            sync.put("visitor_id", KarteApp.getVisitorId());
            sync.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            return;
        }
        webView.evaluateJavascript("window.__karte_ntvsync = " + sync + ";", null);
    }
}
