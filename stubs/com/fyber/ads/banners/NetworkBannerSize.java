package com.fyber.ads.banners;

/** Stand-in for the ad SDK's banner size asked of one ad network; the network is not kept. */
public class NetworkBannerSize {
    private final BannerSize size;

    public NetworkBannerSize(String network, BannerSize size) {
        this.size = size;
    }

    public BannerSize getSize() {
        return size;
    }
}
