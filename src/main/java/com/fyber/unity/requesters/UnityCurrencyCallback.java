/*
 * Relays virtual currency results to Unity under the request id and origin this callback was built
 * with. On error, the error type, code and message are wrapped in a CurrencyErrorNativeMessage. On
 * success, the latest transaction id, coin delta, currency id, currency name and default flag go
 * into a CurrencyResponseNativeMessage. Both paths attach the placement id as it stands, including
 * null, and send one message.
 */
package com.fyber.unity.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.unity.helpers.RequesterNativeMessage;

public class UnityCurrencyCallback extends BaseUnityCallback implements VirtualCurrencyCallback {

    public UnityCurrencyCallback(String requestId, int origin) {
        super(requestId, origin);
    }

    @Override
    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
        // Only the three response fields are copied, so the Unity side never receives the response
        // object itself.
        RequesterNativeMessage.CurrencyErrorNativeMessage errorNativeMessage =
                new RequesterNativeMessage.CurrencyErrorNativeMessage(virtualCurrencyErrorResponse.getError(),
                        virtualCurrencyErrorResponse.getErrorCode(),
                        virtualCurrencyErrorResponse.getErrorMessage());

        // The placement id is attached without a null or empty check, unlike the ad callbacks'
        // available path.
        new RequesterNativeMessage(requestId, origin).withCurrencyError(errorNativeMessage)
                .withPlacementId(placementId)
                .send();
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
        // getDeltaOfCoins is forwarded unchanged; the amount is the change since the last
        // transaction, not a balance.
        RequesterNativeMessage.CurrencyResponseNativeMessage responseNativeMessage =
                new RequesterNativeMessage.CurrencyResponseNativeMessage(virtualCurrencyResponse.getLatestTransactionId(),
                        virtualCurrencyResponse.getDeltaOfCoins(),
                        virtualCurrencyResponse.getCurrencyId(),
                        virtualCurrencyResponse.getCurrencyName(),
                        virtualCurrencyResponse.isDefault());

        // One message carries both the currency payload and the routing data (requestId, origin).
        new RequesterNativeMessage(requestId, origin).withCurrencyResponse(responseNativeMessage)
                .withPlacementId(placementId)
                .send();
    }
}
