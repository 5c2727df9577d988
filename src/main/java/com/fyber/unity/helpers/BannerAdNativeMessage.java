/*
 * Builds an OnBannerEvent message for Unity: the JSON always holds the banner's id, and the event
 * and error are added by chained calls before send().
 */
package com.fyber.unity.helpers;

/**
 * A banner's event, under the banner's id.
 */
public class BannerAdNativeMessage extends NativeMessage {

    public BannerAdNativeMessage(String id) {
        super("OnBannerEvent");
        put(json, "id", id);
    }

    public BannerAdNativeMessage withEvent(int event) {
        put(json, "event", event);
        return this;
    }

    public BannerAdNativeMessage withError(String error) {
        put(json, "error", error);
        return this;
    }
}
