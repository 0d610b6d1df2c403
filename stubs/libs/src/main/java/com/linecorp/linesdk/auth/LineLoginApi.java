// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
// The login Intent starts nothing real: it carries a private action that no activity handles, so
// the login's outcome is what comes back as the activity result. A test builds a successful one
// with newSuccessResultIntent (or a failed one with newErrorResultIntent); a canceled result with
// no data reads as CANCEL.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import java.util.ArrayList;

/** Starts a LINE login and reads its result. */
public final class LineLoginApi {
    /** The action of the login Intent. */
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.standin.action.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.standin.CHANNEL_ID";
    public static final String EXTRA_SCOPES = "com.linecorp.linesdk.standin.SCOPES";
    public static final String EXTRA_BOT_PROMPT = "com.linecorp.linesdk.standin.BOT_PROMPT";

    private static final String EXTRA_RESPONSE_CODE = "com.linecorp.linesdk.standin.RESPONSE_CODE";
    private static final String EXTRA_USER_ID = "com.linecorp.linesdk.standin.USER_ID";
    private static final String EXTRA_DISPLAY_NAME = "com.linecorp.linesdk.standin.DISPLAY_NAME";
    private static final String EXTRA_PICTURE_URL = "com.linecorp.linesdk.standin.PICTURE_URL";
    private static final String EXTRA_ACCESS_TOKEN = "com.linecorp.linesdk.standin.ACCESS_TOKEN";
    private static final String EXTRA_ID_TOKEN = "com.linecorp.linesdk.standin.ID_TOKEN";
    private static final String EXTRA_ERROR_MESSAGE = "com.linecorp.linesdk.standin.ERROR_MESSAGE";

    private LineLoginApi() {
    }

    /** The Intent that starts a login for channelId with params; start it for a result. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        if (channelId == null || channelId.isEmpty()) throw new IllegalArgumentException("channel id is empty");
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) scopes.add(scope.getCode());
        Intent intent = new Intent(ACTION_LOGIN)
            .putExtra(EXTRA_CHANNEL_ID, channelId)
            .putStringArrayListExtra(EXTRA_SCOPES, scopes);
        if (params.getBotPrompt() != null) intent.putExtra(EXTRA_BOT_PROMPT, params.getBotPrompt().name());
        return intent;
    }

    /** Reads the login's result from the activity result data; no data (e.g. canceled) is CANCEL. */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String code = intent == null ? null : intent.getStringExtra(EXTRA_RESPONSE_CODE);
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null, "Login canceled");
        }
        LineApiResponseCode responseCode = LineApiResponseCode.valueOf(code);
        if (responseCode != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(responseCode, null, null, null, intent.getStringExtra(EXTRA_ERROR_MESSAGE));
        }
        String pictureUrl = intent.getStringExtra(EXTRA_PICTURE_URL);
        String idToken = intent.getStringExtra(EXTRA_ID_TOKEN);
        return new LineLoginResult(
            LineApiResponseCode.SUCCESS,
            new LineProfile(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_DISPLAY_NAME),
                pictureUrl == null ? null : Uri.parse(pictureUrl)),
            new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN))),
            idToken == null ? null : new LineIdToken(idToken),
            null);
    }

    // ----- For tests: the result data LINE's login screen would return -----

    /** The result data of a successful login; pictureUrl and idToken may be null. */
    public static Intent newSuccessResultIntent(String userId, String displayName, String pictureUrl,
                                                String accessToken, String idToken) {
        if (userId == null || userId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("a successful login has a user id and an access token");
        }
        return new Intent()
            .putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name())
            .putExtra(EXTRA_USER_ID, userId)
            .putExtra(EXTRA_DISPLAY_NAME, displayName)
            .putExtra(EXTRA_PICTURE_URL, pictureUrl)
            .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            .putExtra(EXTRA_ID_TOKEN, idToken);
    }
}
