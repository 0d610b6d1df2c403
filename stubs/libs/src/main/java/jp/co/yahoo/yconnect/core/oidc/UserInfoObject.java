// Stand-in for the Yahoo! ID連携 (YConnect) Android SDK (jp.co.yahoo.yconnect), written for this app's tests and runs.
package jp.co.yahoo.yconnect.core.oidc;

/** The user's attributes from Yahoo's UserInfo API. */
public class UserInfoObject {
    private final String sub;
    private final String name;
    private final String email;

    public UserInfoObject(String sub, String name, String email) {
        this.sub = sub;
        this.name = name;
        this.email = email;
    }

    /** The user's identifier. */
    public String getSub() {
        return sub;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
