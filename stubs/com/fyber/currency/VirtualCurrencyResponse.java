package com.fyber.currency;

/** Stand-in for the ad SDK's virtual currency response. */
public class VirtualCurrencyResponse {
    private final String latestTransactionId;
    private final double deltaOfCoins;
    private final String currencyId;
    private final String currencyName;
    private final boolean isDefault;

    public VirtualCurrencyResponse(String latestTransactionId, double deltaOfCoins, String currencyId,
                                   String currencyName, boolean isDefault) {
        this.latestTransactionId = latestTransactionId;
        this.deltaOfCoins = deltaOfCoins;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.isDefault = isDefault;
    }

    public String getLatestTransactionId() {
        return latestTransactionId;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
