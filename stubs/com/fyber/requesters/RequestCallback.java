package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

/** Stand-in for the ad SDK's callback of requests answered with an Intent. */
public interface RequestCallback extends Callback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);
}
