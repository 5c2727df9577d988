package com.fyber.requesters;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.NetworkBannerSize;

/** Stand-in for the ad SDK's banner requester: the banner takes the first network size, or 320 x 50. */
public class BannerRequester extends Requester {
    private BannerSize size;

    private BannerRequester(Callback callback) {
        super(callback, AdFormat.BANNER);
    }

    public static BannerRequester create(AdRequestCallback callback) {
        return new BannerRequester(callback);
    }

    public void withNetworkSize(NetworkBannerSize networkSize) {
        if (size == null) {
            size = networkSize.getSize();
        }
    }

    @Override
    protected Ad newAd() {
        return new BannerAd(size != null ? size
                : BannerSize.Builder.newBuilder().withWidth(320).withHeight(50).build());
    }
}
