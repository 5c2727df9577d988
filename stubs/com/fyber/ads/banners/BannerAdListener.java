package com.fyber.ads.banners;

/** Stand-in for the ad SDK's banner events. */
public interface BannerAdListener {
    void onAdError(BannerAd bannerAd, String error);

    void onAdLoaded(BannerAd bannerAd);

    void onAdClicked(BannerAd bannerAd);

    void onAdLeftApplication(BannerAd bannerAd);
}
