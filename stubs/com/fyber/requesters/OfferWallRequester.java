package com.fyber.requesters;

import com.fyber.ads.AdFormat;

/** Stand-in for the ad SDK's offer wall requester (see Requester). */
public class OfferWallRequester extends Requester {

    private OfferWallRequester(Callback callback) {
        super(callback, AdFormat.OFFER_WALL);
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void closeOnRedirect(boolean closeOnRedirect) {
        intent.putExtra("closeOnRedirect", closeOnRedirect);
    }
}
