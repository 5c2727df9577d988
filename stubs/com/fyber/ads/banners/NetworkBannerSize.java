package com.fyber.ads.banners;

/** Stand-in for the ad SDK's banner size asked of one ad network. */
public class NetworkBannerSize {
    private final String network;
    private final BannerSize size;

    public NetworkBannerSize(String network, BannerSize size) {
        this.network = network;
        this.size = size;
    }

    public BannerSize getSize() {
        return size;
    }
}
