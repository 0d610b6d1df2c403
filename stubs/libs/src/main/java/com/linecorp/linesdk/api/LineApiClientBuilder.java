// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
// LINE's API servers can't be reached here: every call of the built client is a NETWORK_ERROR.
package com.linecorp.linesdk.api;

import android.content.Context;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;

/** Builds the LineApiClient of a channel. */
public class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        if (channelId == null || channelId.isEmpty()) throw new IllegalArgumentException("channel id is empty");
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return () -> LineApiResponse.createAsError(
            LineApiResponseCode.NETWORK_ERROR, "LINE API server is not reachable (channel " + channelId + ")");
    }
}
