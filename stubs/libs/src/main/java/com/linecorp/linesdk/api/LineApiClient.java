// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineFriendshipStatus;

/** Calls LINE's API for a channel. */
public interface LineApiClient {
    /** Whether the logged-in user is a friend of the channel's official account (a server call). */
    LineApiResponse<LineFriendshipStatus> getFriendshipStatus();
}
