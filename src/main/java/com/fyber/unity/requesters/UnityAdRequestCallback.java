/*
 * Answers interstitial and banner requests back to Unity. When an ad is available, it stores the
 * Ad in AdWrapper under the request id and then sends an "available" message, which includes the
 * placement id only when that id is non-empty. When no ad is available, it sends "not available"
 * with the placement id passed as is, even if it is null.
 */
package com.fyber.unity.requesters;

import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.helpers.RequesterNativeMessage;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

public class UnityAdRequestCallback extends BaseUnityCallback implements AdRequestCallback {

    public UnityAdRequestCallback(String requestId, int origin) {
        super(requestId, origin);
    }

    @Override
    public void onAdAvailable(Ad ad) {
        FyberLogger.d("UnityRequestCallback", "onAdAvailable - requestId: " + requestId + " ||origin: " + origin);
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId, origin);

        if (StringUtils.notNullNorEmpty(placementId)) {
            nativeMsg.withPlacementId(placementId);
        }
        // This runs before send, so the ad is already stored under requestId when Unity gets the
        // notice.
        AdWrapper.setAd(requestId, ad);

        nativeMsg.isAdAvailable(true).send();
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        FyberLogger.d("UnityRequestCallback", "onAdNotAvailable - requestId: " + requestId + " ||origin: " + origin);
        // Unlike onAdAvailable, the placement id is passed here without the empty check.
        new RequesterNativeMessage(requestId, origin).withPlacementId(placementId).isAdAvailable(false).send();
    }
}
