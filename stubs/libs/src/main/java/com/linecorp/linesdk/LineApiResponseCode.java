// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

/** The outcome of a LINE login or API call. */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
