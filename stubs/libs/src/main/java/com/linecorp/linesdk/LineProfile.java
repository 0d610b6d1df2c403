// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

import android.net.Uri;

/** A LINE user's profile. */
public final class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The picture's URL, or null when the user has none. */
    public Uri getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String toString() {
        return "LineProfile{userId='" + userId + "', displayName='" + displayName + "', pictureUrl=" + pictureUrl + "}";
    }
}
