/*
 * Builds the OnRequestResponse message that answers one Unity request. The constructor always sets
 * requestId and origin, and each chained with… or isAdAvailable call adds one key in the order of
 * the calls, which is the order the tests read. The two nested classes each build a JSONObject
 * that is embedded whole under "currencyResponse" or "currencyError".
 */
package com.fyber.unity.helpers;

import org.json.JSONObject;

/**
 * The answer to a Unity request, under its request id and origin.
 */
public class RequesterNativeMessage extends NativeMessage {

    public RequesterNativeMessage(String requestId, int origin) {
        super("OnRequestResponse");
        put(json, "requestId", requestId);
        put(json, "origin", origin);
    }

    public RequesterNativeMessage withPlacementId(String placementId) {
        put(json, "placementId", placementId);
        return this;
    }

    public RequesterNativeMessage isAdAvailable(boolean adAvailable) {
        put(json, "adAvailable", adAvailable);
        return this;
    }

    /**
     * Callers pass an error's ordinal. With no current activity, RequesterWrapperTest expects
     * requestError 0.
     */
    public RequesterNativeMessage withRequestError(int requestError) {
        put(json, "requestError", requestError);
        return this;
    }

    public RequesterNativeMessage withCurrencyResponse(CurrencyResponseNativeMessage currencyResponse) {
        // The nested JSONObject itself is put, not its text, so Unity gets
        // {"currencyResponse":{"latestTransactionId":…}} rather than a quoted string.
        put(json, "currencyResponse", currencyResponse.json);
        return this;
    }

    public RequesterNativeMessage withCurrencyError(CurrencyErrorNativeMessage currencyError) {
        put(json, "currencyError", currencyError.json);
        return this;
    }

    public static class CurrencyResponseNativeMessage {
        private final JSONObject json = new JSONObject();

        public CurrencyResponseNativeMessage(String latestTransactionId, double deltaOfCoins,
                                             String currencyId, String currencyName, boolean isDefault) {
            put(json, "latestTransactionId", latestTransactionId);
            // JSONObject writes a whole-valued double without a fraction, so no change in coins
            // appears as 0.
            put(json, "deltaOfCoins", deltaOfCoins);
            put(json, "currencyId", currencyId);
            put(json, "currencyName", currencyName);
            put(json, "isDefault", isDefault);
        }
    }

    public static class CurrencyErrorNativeMessage {
        private final JSONObject json = new JSONObject();

        /**
         * An absent field still appears, as JSON null, because put maps null to JSONObject.NULL.
         */
        public CurrencyErrorNativeMessage(String error, String errorCode, String errorMessage) {
            put(json, "error", error);
            put(json, "errorCode", errorCode);
            put(json, "errorMessage", errorMessage);
        }
    }
}
