// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's
// tests and runs. It builds the real authorization request URI (the app opens it; nothing answers
// it here) and really parses the redirect the app receives (access token, expiry, ID token, state,
// error). Yahoo's servers can't be reached: verifyIdToken checks the token's claims, then fails
// where it would fetch Yahoo's public keys to check the signature, and requestUserInfo fails.
package jp.co.yahoo.yconnect;

import android.net.Uri;
import android.util.Base64;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import jp.co.yahoo.yconnect.core.api.ApiClientException;
import jp.co.yahoo.yconnect.core.oauth2.AuthorizationException;
import jp.co.yahoo.yconnect.core.oidc.IdTokenException;
import jp.co.yahoo.yconnect.core.oidc.UserInfoObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Yahoo! ID連携 login by the implicit flow (response_type "token id_token"). */
public class YConnectImplicit {
    static final String AUTHORIZATION_ENDPOINT = "https://auth.login.yahoo.co.jp/yconnect/v2/authorization";
    static final String ISSUER = "https://auth.login.yahoo.co.jp/yconnect/v2";
    static final String USERINFO_ENDPOINT = "https://userinfo.yahooapis.jp/yconnect/v2/attribute";

    private static YConnectImplicit instance;

    private String clientId;
    private String redirectUri;
    private String state;
    private String display;
    private String[] prompt;
    private String[] scope;
    private String nonce;
    private String bail;
    private String maxAge;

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

    /** Sets the parameters of the next authorization request. */
    public void init(String clientId, String redirectUri, String state, String display, String[] prompt,
                     String[] scope, String nonce, String bail, String maxAge) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.state = state;
        this.display = display;
        this.prompt = prompt;
        this.scope = scope;
        this.nonce = nonce;
        this.bail = bail;
        this.maxAge = maxAge;
    }

    /** The authorization request URI of the parameters given to init. */
    public Uri generateAuthorizationUri() {
        if (clientId == null || redirectUri == null) throw new IllegalStateException("init has not been called");
        Uri.Builder builder = Uri.parse(AUTHORIZATION_ENDPOINT).buildUpon()
            .appendQueryParameter("response_type", "token id_token")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri);
        appendIfPresent(builder, "state", state);
        appendIfPresent(builder, "display", display);
        appendIfPresent(builder, "prompt", join(prompt));
        appendIfPresent(builder, "scope", join(scope));
        appendIfPresent(builder, "nonce", nonce);
        appendIfPresent(builder, "bail", bail);
        appendIfPresent(builder, "max_age", maxAge);
        return builder.build();
    }

    /**
     * Reads the redirect: it must start with redirectUriPrefix, carry no error, carry state and an
     * access token. Its parameters are read from the fragment (and the query, for errors).
     */
    public void parseAuthorizationResponse(Uri uri, String redirectUriPrefix, String state)
        throws AuthorizationException {
        accessToken = null;
        accessTokenExpiration = 0;
        idToken = null;
        userInfoObject = null;
        if (uri == null) throw new AuthorizationException("invalid_response", "no redirect URI");
        if (redirectUriPrefix != null && !uri.toString().startsWith(redirectUriPrefix)) {
            throw new AuthorizationException("invalid_response", "unexpected redirect URI: " + uri);
        }
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getEncodedQuery(), params);
        parseForm(uri.getEncodedFragment(), params);
        if (params.containsKey("error")) {
            throw new AuthorizationException(params.get("error"), params.get("error_description"));
        }
        if (state == null || !state.equals(params.get("state"))) {
            throw new AuthorizationException("invalid_state", "the state does not match the request");
        }
        String token = params.get("access_token");
        if (token == null || token.isEmpty()) {
            throw new AuthorizationException("invalid_response", "no access_token");
        }
        accessToken = token;
        String expiresIn = params.get("expires_in");
        if (expiresIn != null) {
            try {
                accessTokenExpiration = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
            } catch (NumberFormatException e) {
                throw new AuthorizationException("invalid_response", "expires_in is not a number: " + expiresIn);
            }
        }
        idToken = params.get("id_token");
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

    /**
     * Verifies the ID token: its issuer, audience (clientId), nonce and expiry, then its signature,
     * whose keys come from Yahoo's servers and so can't be had here.
     */
    public boolean verifyIdToken(String idToken, String clientId, String nonce, String accessToken, String maxAge)
        throws IdTokenException {
        JSONObject claims = decodeClaims(idToken);
        if (!ISSUER.equals(claims.optString("iss"))) {
            throw new IdTokenException("invalid_issuer", "iss is " + claims.optString("iss"));
        }
        if (!hasAudience(claims.opt("aud"), clientId)) {
            throw new IdTokenException("invalid_audience", "aud does not hold the client id");
        }
        if (nonce == null || !nonce.equals(claims.optString("nonce", null))) {
            throw new IdTokenException("invalid_nonce", "the nonce does not match the request");
        }
        if (claims.optLong("exp", 0) <= System.currentTimeMillis() / 1000) {
            throw new IdTokenException("expired_id_token", "the ID token has expired");
        }
        throw new IdTokenException("public_keys_unavailable",
            "Yahoo's public keys can't be fetched (no Yahoo server is reachable), so the signature can't be verified");
    }

    /** Fetches the user's attributes from Yahoo's UserInfo API, which can't be reached here. */
    public void requestUserInfo(String accessToken) throws ApiClientException {
        userInfoObject = null;
        throw new ApiClientException("network_error", USERINFO_ENDPOINT + " is not reachable");
    }

    /** The attributes fetched by the last requestUserInfo, or null. */
    public UserInfoObject getUserInfoObject() {
        return userInfoObject;
    }

    private static JSONObject decodeClaims(String idToken) throws IdTokenException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length != 3) throw new IdTokenException("invalid_id_token", "not a JWT");
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, "UTF-8"));
        } catch (IllegalArgumentException | JSONException | UnsupportedEncodingException e) {
            throw new IdTokenException("invalid_id_token", "the payload can't be read: " + e.getMessage());
        }
    }

    private static boolean hasAudience(Object aud, String clientId) {
        if (clientId == null) return false;
        if (aud instanceof JSONArray) {
            JSONArray array = (JSONArray) aud;
            for (int i = 0; i < array.length(); i++) {
                if (clientId.equals(array.optString(i))) return true;
            }
            return false;
        }
        return clientId.equals(aud);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(key, value);
            }
        }
    }

    private static void appendIfPresent(Uri.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) builder.appendQueryParameter(name, value);
    }

    private static String join(String[] values) {
        if (values == null) return null;
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (value == null || value.isEmpty()) continue;
            if (joined.length() > 0) joined.append(' ');
            joined.append(value);
        }
        return joined.toString();
    }
}
