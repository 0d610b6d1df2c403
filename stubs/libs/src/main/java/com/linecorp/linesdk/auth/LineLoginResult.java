// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

/** The outcome of a LINE login: on success, the user's profile, credential and ID token. */
public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineIdToken lineIdToken;
    private final String errorMessage;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineCredential lineCredential,
                    LineIdToken lineIdToken, String errorMessage) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.lineIdToken = lineIdToken;
        this.errorMessage = errorMessage;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The user's profile; null unless the login succeeded. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    /** The access token; null unless the login succeeded. */
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    /** The ID token; null unless the login succeeded with the openid scope. */
    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    @Override
    public String toString() {
        return "LineLoginResult{" + responseCode + (responseCode == LineApiResponseCode.SUCCESS ? ", " + lineProfile : ", " + errorMessage) + "}";
    }
}
