// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's tests and runs.
package jp.co.yahoo.yconnect.core.oauth2;

/** The authorization response is an error or does not match the request. */
public class AuthorizationException extends Exception {
    public AuthorizationException(String error, String errorDescription) {
        super(error + ": " + errorDescription);
    }
}
