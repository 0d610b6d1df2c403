// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

/** A permission that a LINE login asks for. */
public final class Scope {
    /** The user's profile: user id, display name, picture. */
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    /** The scope's name in LINE's API. */
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
