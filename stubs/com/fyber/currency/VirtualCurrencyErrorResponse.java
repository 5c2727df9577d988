package com.fyber.currency;

/** Stand-in for the ad SDK's virtual currency error: its kind, code and message. */
public class VirtualCurrencyErrorResponse {
    private final String error;
    private final String errorCode;
    private final String errorMessage;

    public VirtualCurrencyErrorResponse(String error, String errorCode, String errorMessage) {
        this.error = error;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
