/*
 * Answers offer wall and rewarded video requests back to Unity. When an ad is available, a
 * non-empty placement id is added both to the outgoing message and to the Intent as a
 * "placementId" extra. The Intent is then stored in AdWrapper under the origin code, and only
 * after that is "available" sent. When no ad is available, "not available" is sent with the
 * placement id as is.
 */
package com.fyber.unity.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.helpers.RequesterNativeMessage;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

public class UnityRequestCallback extends BaseUnityCallback implements RequestCallback {

    public UnityRequestCallback(String requestId, int origin) {
        super(requestId, origin);
    }

    @Override
    public void onAdAvailable(Intent intent) {
        FyberLogger.d("UnityRequestCallback", "onAdAvailable - requestId: " + requestId + " ||origin: " + origin);
        RequesterNativeMessage nativeMsg = new RequesterNativeMessage(requestId, origin);

        if (StringUtils.notNullNorEmpty(placementId)) {
            nativeMsg.withPlacementId(placementId);
            // The extra is put on the Intent before the Intent is stored, so the copy kept in
            // AdWrapper already carries the placement id.
            intent.putExtra("placementId", placementId);
        }
        // The Intent is stored under the origin code, not the request id, unlike
        // UnityAdRequestCallback, which uses requestId.
        AdWrapper.setIntent(origin, intent);

        nativeMsg.isAdAvailable(true).send();
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        FyberLogger.d("UnityRequestCallback", "onAdNotAvailable - requestId: " + requestId + " ||origin: " + origin);
        // The placement id is passed without the empty check that onAdAvailable applies.
        new RequesterNativeMessage(requestId, origin).withPlacementId(placementId)
                .isAdAvailable(false)
                .send();
    }
}
