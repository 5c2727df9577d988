package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's requester, with no ad service behind it: a request is answered at
 * once, an error without a context, else the ad as an Intent (whose action names the format and
 * whose extras hold what was asked) or as an Ad, whichever the callback takes.
 */
public abstract class Requester {
    /** The stand-in's fill: false answers every ad "not available". Only tests change it. */
    public static boolean adsAvailable = true;

    protected Callback callback;
    protected final Intent intent = new Intent();
    private final AdFormat adFormat;
    private final HashMap<String, String> parameters = new HashMap<>();

    protected Requester(Callback callback, AdFormat adFormat) {
        this.callback = callback;
        this.adFormat = adFormat;
    }

    /** The stand-in serves every placement alike. */
    public void withPlacementId(String placementId) {
    }

    public void addParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    public void request(Context context) {
        if (context == null) {
            callback.onRequestError(RequestError.NO_CONTEXT);
        } else {
            answer(context);
        }
    }

    protected void answer(Context context) {
        intent.setAction("com.fyber.ads." + adFormat).putExtra("parameters", parameters);
        if (callback instanceof RequestCallback) {
            RequestCallback requestCallback = (RequestCallback) callback;
            if (adsAvailable) {
                requestCallback.onAdAvailable(intent);
            } else {
                requestCallback.onAdNotAvailable(adFormat);
            }
        } else if (callback instanceof AdRequestCallback) {
            AdRequestCallback adRequestCallback = (AdRequestCallback) callback;
            if (adsAvailable) {
                adRequestCallback.onAdAvailable(newAd());
            } else {
                adRequestCallback.onAdNotAvailable(adFormat);
            }
        }
    }

    protected Ad newAd() {
        return new Ad(intent);
    }
}
