package com.fyber.ads;

/** Stand-in for the ad SDK's ad formats. */
public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL, BANNER
}
