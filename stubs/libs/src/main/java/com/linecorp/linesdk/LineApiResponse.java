// Stand-in for the LINE SDK for Android (com.linecorp.linesdk), written for this app's tests and runs.
// LINE's servers can't be reached here, so API calls give NETWORK_ERROR responses.
package com.linecorp.linesdk;

/** The response of a LINE API call: its code and, on success, its data. */
public final class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;
    private final String errorMessage;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData, String errorMessage) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorMessage = errorMessage;
    }

    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode, String errorMessage) {
        return new LineApiResponse<>(responseCode, null, errorMessage);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The data of a successful response; there is none on failure. */
    public R getResponseData() {
        if (!isSuccess()) throw new IllegalStateException("No response data: " + responseCode + " " + errorMessage);
        return responseData;
    }

    @Override
    public String toString() {
        return "LineApiResponse{" + responseCode + ", " + (isSuccess() ? responseData : errorMessage) + "}";
    }
}
