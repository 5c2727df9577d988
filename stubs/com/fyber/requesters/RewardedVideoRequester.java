package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

/** Stand-in for the ad SDK's rewarded video requester: it then runs its currency requester. */
public class RewardedVideoRequester extends Requester {
    private VirtualCurrencyRequester currencyRequester;

    private RewardedVideoRequester(Callback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public void notifyUserOnCompletion(boolean notifyUserOnCompletion) {
        intent.putExtra("notifyUserOnCompletion", notifyUserOnCompletion);
    }

    public void withVirtualCurrencyRequester(VirtualCurrencyRequester currencyRequester) {
        this.currencyRequester = currencyRequester;
    }

    @Override
    protected void answer(Context context) {
        super.answer(context);
        if (currencyRequester != null) {
            currencyRequester.request(context);
        }
    }
}
