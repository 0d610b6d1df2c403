// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

/** A LINE access token. */
public final class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }
}
