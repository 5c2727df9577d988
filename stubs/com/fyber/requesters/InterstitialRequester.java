package com.fyber.requesters;

import com.fyber.ads.AdFormat;

/** Stand-in for the ad SDK's interstitial requester (see Requester). */
public class InterstitialRequester extends Requester {

    private InterstitialRequester(Callback callback) {
        super(callback, AdFormat.INTERSTITIAL);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public void withCallback(AdRequestCallback callback) {
        this.callback = callback;
    }
}
