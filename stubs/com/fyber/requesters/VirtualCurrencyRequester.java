package com.fyber.requesters;

import android.content.Context;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

/**
 * Stand-in for the ad SDK's virtual currency requester, with no currency server behind it: no
 * coins are ever earned, so the answer is a delta of 0 since the given transaction, in the given
 * currency (the default one when none is given); a given but empty currency id is an error.
 */
public class VirtualCurrencyRequester extends Requester {
    private String transactionId;
    private String currencyId;

    private VirtualCurrencyRequester(Callback callback) {
        super(callback, null);
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void withTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void forCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /** No coins are ever earned here, so there is never a reward to notify of. */
    public void notifyUserOnReward(boolean notifyUserOnReward) {
    }

    @Override
    protected void answer(Context context) {
        VirtualCurrencyCallback currencyCallback = (VirtualCurrencyCallback) callback;
        if (currencyId != null && currencyId.isEmpty()) {
            currencyCallback.onError(new VirtualCurrencyErrorResponse("INVALID_CURRENCY", "400",
                    "No currency has an empty id"));
        } else {
            currencyCallback.onSuccess(new VirtualCurrencyResponse(transactionId, 0,
                    currencyId == null ? "DEFAULT" : currencyId,
                    currencyId == null ? "coins" : currencyId, currencyId == null));
        }
    }
}
