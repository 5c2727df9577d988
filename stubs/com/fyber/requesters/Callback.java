package com.fyber.requesters;

/** Stand-in for the ad SDK's base callback. */
public interface Callback {
    void onRequestError(RequestError requestError);
}
