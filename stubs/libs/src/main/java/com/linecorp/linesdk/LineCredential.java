// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

/** The credential a LINE login gives: its access token. */
public final class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
