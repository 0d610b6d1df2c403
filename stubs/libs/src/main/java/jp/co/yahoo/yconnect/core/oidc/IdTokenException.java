// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's tests and runs.
package jp.co.yahoo.yconnect.core.oidc;

/** The ID token could not be verified. */
public class IdTokenException extends Exception {
    public IdTokenException(String error, String errorDescription) {
        super(error + ": " + errorDescription);
    }
}
