// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's tests and runs.
package jp.co.yahoo.yconnect.core.api;

/** A call of Yahoo's API failed. */
public class ApiClientException extends Exception {
    public ApiClientException(String error, String errorDescription) {
        super(error + ": " + errorDescription);
    }
}
