package com.fyber.unity.ads;

import android.content.Intent;

import com.fyber.ads.Ad;
import com.fyber.ads.banners.BannerAd;
import com.fyber.unity.ads.banners.BannerController;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the requests deliver, the Ads by request id and the intents by origin, and is the
 * bridge from Unity that starts them.
 */
public class AdWrapper {
    private static final String TAG = "AdWrapper";
    private static final Map<String, Ad> ads = new HashMap<>();
    private static final Map<Integer, Intent> intents = new HashMap<>();

    public static void setAd(String id, Ad ad) {
        ads.put(id, ad);
    }

    public static void removeAd(String id) {
        ads.remove(id);
    }

    public static void setIntent(int origin, Intent intent) {
        intents.put(origin, intent);
    }

    /**
     * Entry point from Unity: launches the intent kept for the origin.
     */
    public static void startIntent(int origin) {
        Intent intent = intents.get(origin);
        if (intent == null) {
            sendNothingKept("No intent is kept for origin " + origin, null);
            return;
        }
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Entry point from Unity: shows a kept banner at the position (1 is the top) or starts any
     * other kept Ad.
     */
    public static void startAd(String id, int position) {
        Ad ad = ads.get(id);
        if (ad == null) {
            sendNothingKept("No ad is kept under the id " + id, id);
        } else if (ad instanceof BannerAd) {
            BannerController.processBannerAd(id, (BannerAd) ad, position);
        } else {
            ad.start(UnityPlayer.currentActivity);
        }
    }

    /**
     * Entry point from Unity: performs "show", "hide", "destroy" or "canStart" on a kept banner.
     *
     * @return what BannerController returns, false when no banner is kept under the id
     */
    public static boolean performBannerAction(String id, String action) {
        Ad ad = ads.get(id);
        if (!(ad instanceof BannerAd)) {
            sendNothingKept("No banner is kept under the id " + id, id);
            return false;
        }
        return BannerController.performBannerAction(id, (BannerAd) ad, action);
    }

    private static void sendNothingKept(String message, String id) {
        FyberLogger.d(TAG, message);
        NativeMessage.sendUnrecoverableError(message, id);
    }
}
