/*
 * Holds what every Unity-facing requester callback needs to address its reply: the request id and
 * origin code given at construction, and an optional placement id set after construction. Request
 * errors are logged and sent back to Unity as the error's ordinal under the same id and origin.
 */
package com.fyber.unity.requesters;

import com.fyber.requesters.Callback;
import com.fyber.requesters.RequestError;
import com.fyber.unity.helpers.RequesterNativeMessage;
import com.fyber.utils.FyberLogger;

public abstract class BaseUnityCallback implements Callback {

    protected String placementId;
    protected String requestId;
    /**
     * Origin is the requester code from RequesterWrapper (OFW through CURRENCY) and is echoed back
     * so Unity can tell which kind of request answered.
     */
    protected int origin;

    public BaseUnityCallback(String requestId, int origin) {
        this.requestId = requestId;
        this.origin = origin;
    }

    /**
     * Called only when the request JSON has a placementId, so this field stays null otherwise.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onRequestError(RequestError requestError) {
        FyberLogger.d("UnityRequestCallback", "onRequestError - requestId: " + requestId + " ||origin: " + origin + " error: " + requestError.getDescription());
        // The enum ordinal is sent rather than a name, so the Unity side depends on the
        // declaration order of RequestError.
        new RequesterNativeMessage(requestId, origin).withRequestError(requestError.ordinal()).send();
    }
}
