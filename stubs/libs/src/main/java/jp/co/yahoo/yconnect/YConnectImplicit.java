// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's
// tests and runs: a plain sign-in service that sends nothing. The authorization request is a URI that
// nothing answers; the redirect a test delivers to the app carries the tokens (or Yahoo's error), and
// the user info is what a test supplied with supplyUserInfo. With none supplied, the ID token is not
// accepted and no user info comes back, so no login succeeds.
package jp.co.yahoo.yconnect;

import android.net.Uri;
import jp.co.yahoo.yconnect.core.api.ApiClientException;
import jp.co.yahoo.yconnect.core.oauth2.AuthorizationException;
import jp.co.yahoo.yconnect.core.oidc.IdTokenException;
import jp.co.yahoo.yconnect.core.oidc.UserInfoObject;

/** Yahoo! ID連携 login by the implicit flow. */
public class YConnectImplicit {
    private static YConnectImplicit instance;
    private static UserInfoObject suppliedUserInfo;

    private String accessToken;
    private long accessTokenExpiration;
    private String idToken;
    private UserInfoObject userInfoObject;

    private YConnectImplicit() {
    }

    public static synchronized YConnectImplicit getInstance() {
        if (instance == null) instance = new YConnectImplicit();
        return instance;
    }

    /** Sets the parameters of the next authorization request; nothing is sent here. */
    public void init(String clientId, String redirectUri, String state, String display, String[] prompt,
                     String[] scope, String nonce, String bail, String maxAge) {
    }

    /** The authorization request URI: one that nothing answers here. */
    public Uri generateAuthorizationUri() {
        return Uri.parse("yconnect-standin://authorization");
    }

    /** Reads the redirect's fragment: Yahoo's error, or the access token, its expiry and the ID token. */
    public void parseAuthorizationResponse(Uri uri, String redirectUriPrefix, String state)
        throws AuthorizationException {
        Uri response = Uri.parse("response://?" + uri.getEncodedFragment());
        String error = response.getQueryParameter("error");
        if (error != null) throw new AuthorizationException(error, response.getQueryParameter("error_description"));
        accessToken = response.getQueryParameter("access_token");
        if (accessToken == null) throw new AuthorizationException("invalid_response", "no access_token");
        String expiresIn = response.getQueryParameter("expires_in");
        accessTokenExpiration = expiresIn == null ? 0 : System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
        idToken = response.getQueryParameter("id_token");
    }

    /** The access token of the last parsed response, or null. */
    public String getAccessToken() {
        return accessToken;
    }

    /** When that access token expires, in seconds since the epoch (0: not given). */
    public long getAccessTokenExpiration() {
        return accessTokenExpiration;
    }

    /** The ID token of the last parsed response, or null. */
    public String getIdToken() {
        return idToken;
    }

    /** Accepts the ID token only when a test supplied the user info of this sign-in. */
    public boolean verifyIdToken(String idToken, String clientId, String nonce, String accessToken, String maxAge)
        throws IdTokenException {
        if (idToken == null || suppliedUserInfo == null) throw new IdTokenException("invalid_id_token", "no sign-in result");
        return true;
    }

    /** Hands back the user info a test supplied (once), or fails. */
    public void requestUserInfo(String accessToken) throws ApiClientException {
        userInfoObject = suppliedUserInfo;
        suppliedUserInfo = null;
        if (userInfoObject == null) throw new ApiClientException("invalid_request", "no sign-in result");
    }

    /** The user info of the last requestUserInfo, or null. */
    public UserInfoObject getUserInfoObject() {
        return userInfoObject;
    }

    // ----- For tests: the user info Yahoo would give for the next sign-in -----

    public static void supplyUserInfo(UserInfoObject userInfo) {
        suppliedUserInfo = userInfo;
    }
}
