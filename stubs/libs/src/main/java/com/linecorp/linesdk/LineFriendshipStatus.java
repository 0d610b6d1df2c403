// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk;

/** Whether the user is a friend of the channel's LINE official account. */
public final class LineFriendshipStatus {
    private final boolean friendFlag;

    public LineFriendshipStatus(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    public boolean isFriend() {
        return friendFlag;
    }
}
