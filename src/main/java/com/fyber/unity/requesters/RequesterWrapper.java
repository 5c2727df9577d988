/*
 * Turns a JSON request from Unity into a configured requester and fires it. request(String) reads
 * the integer "requester" code and "requestId", builds the matching requester with a Unity
 * callback that carries that id and code, and applies the shared placement and parameter settings
 * through parameterizeRequester. It then passes the result to the private request method. Rewarded
 * video requests are run on the UI thread, and the others run on the calling thread. JSON errors
 * and unknown codes are sent back to Unity as unrecoverable errors.
 */
package com.fyber.unity.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerSize;
import com.fyber.ads.banners.NetworkBannerSize;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.BannerRequester;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.Requester;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.unity.helpers.JsonHelper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequesterWrapper {

    /**
     * Codes that Unity sends in the "requester" field; each callback receives the same code as its
     * origin.
     */
    public static final int OFW = 0;
    public static final int REWARDED_VIDEO = 1;
    public static final int INTERSTITIALS = 2;
    public static final int BANNERS = 3;
    public static final int CURRENCY = 4;

    // JSON PROPERTY KEYS
    private static final String REQUESTER_JSON_KEY = "requester";
    private static final String REQUEST_ID_JSON_KEY = "requestId";
    private static final String PLACEMENT_ID_JSON_KEY = "placementId";
    private static final String CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY = "closeOfferWallOnRedirect";
    private static final String NETWORKS_BANNER_SIZES = "networkBannerSizes";
    private static final String NOTIFY_USER_ON_COMPLETION_JSON_KEY = "notifyUserOnCompletion";
    private static final String CURRENCY_REQUESTER_JSON_KEY = "currencyRequester";
    private static final String WITH_TRANSACTION_ID_JSON_KEY = "transactionId";
    private static final String FOR_CURRENCY_ID_JSON_KEY = "currencyId";
    private static final String NOTIFY_USER_ON_REWARD_JSON_KEY = "notifyUserOnReward";

    public static final String TAG = "RequesterWrapper";

    public static void request(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            FyberLogger.d(TAG, "Json received from unity - " + json);

            int requesterOrigin = json.getInt(REQUESTER_JSON_KEY);
            String requestId = json.getString(REQUEST_ID_JSON_KEY);

            // Only the rewarded video case sets this to true, which moves the request onto the UI
            // thread.
            boolean syncWithUiThread = false;
            Requester requester = null;

            switch (requesterOrigin) {
                case OFW: {
                    // The braces limit the scope of this variable, so the next case can declare
                    // another variable named callback.
                    UnityRequestCallback callback = new UnityRequestCallback(requestId, requesterOrigin);
                    requester = getOfwRequester(callback, json);
                    break;
                }
                case REWARDED_VIDEO:
                    UnityRequestCallback callback = new UnityRequestCallback(requestId, requesterOrigin);
                    requester = getRewardedVideoRequester(callback, json);
                    syncWithUiThread = true;
                    break;
                case INTERSTITIALS:
                    UnityAdRequestCallback adRequestCallback = new UnityAdRequestCallback(requestId, requesterOrigin);
                    requester = getInterstitialRequester(adRequestCallback, json);
                    break;
                case BANNERS:
                    UnityAdRequestCallback adCallback = new UnityAdRequestCallback(requestId, requesterOrigin);
                    requester = getBannerRequester(adCallback, json);
                    break;
                // The currency requester reads "requestId" again from the same top-level object,
                // so its callback gets the same id, and its origin is CURRENCY.
                case CURRENCY:
                    requester = getVirtualCurrencyRequester(json);
                    break;
                // The requester stays null here, so the call below does nothing after the error is
                // sent.
                default:
                    FyberLogger.d(TAG, "requesterOrigin: " + requesterOrigin + " is invalid");
                    NativeMessage.sendUnrecoverableError("requesterOrigin: " + requesterOrigin + " is invalid. Valid numbers are: " +
                            OFW + "; " + REWARDED_VIDEO + "; " + INTERSTITIALS + "; " + BANNERS + "; " + CURRENCY, requestId);
                    break;
            }
            request(requester, syncWithUiThread);
        } catch (JSONException e) {
            FyberLogger.e(TAG, e.getMessage(), e);
            NativeMessage.sendUnrecoverableError(e.getMessage(), null);
        }
    }

    /**
     * The cast holds because the only caller passes a UnityRequestCallback, which extends
     * BaseUnityCallback.
     */
    private static OfferWallRequester getOfwRequester(RequestCallback requestCallback, JSONObject json) throws JSONException {
        OfferWallRequester requester = OfferWallRequester.create(requestCallback);
        parameterizeRequester(requester, (BaseUnityCallback) requestCallback, json);

        // When the key is absent, closeOnRedirect is not called and the requester keeps its own
        // default.
        if (json.has(CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY)) {
            requester.closeOnRedirect(json.getBoolean(CLOSE_OFFER_WALL_ON_REDIRECT_JSON_KEY));
        }

        return requester;
    }

    private static BannerRequester getBannerRequester(AdRequestCallback adRequestCallback, JSONObject json) throws JSONException {
        BannerRequester requester = BannerRequester.create(adRequestCallback);
        parameterizeRequester(requester, (BaseUnityCallback) adRequestCallback, json);

        // Each entry must look like {"network":"n","size":{"width":320,"height":50}}, which adds a
        // 320x50 size for network n; a missing field throws JSONException and the whole request is
        // abandoned.
        if (json.has(NETWORKS_BANNER_SIZES)) {
            JSONArray networkSizeArray = json.getJSONArray(NETWORKS_BANNER_SIZES);

            for (int i = 0; i < networkSizeArray.length(); i++) {
                JSONObject networkObject = networkSizeArray.getJSONObject(i);

                String network = networkObject.getString("network");
                JSONObject sizeObject = networkObject.getJSONObject("size");
                BannerSize bannerSize = BannerSize.Builder.newBuilder()
                        .withWidth(sizeObject.getInt("width"))
                        .withHeight(sizeObject.getInt("height"))
                        .build();

                requester.withNetworkSize(new NetworkBannerSize(network, bannerSize));
            }
        }

        return requester;
    }

    private static InterstitialRequester getInterstitialRequester(AdRequestCallback adRequestCallback, JSONObject json) throws JSONException {
        //".create" accepts a RequestCallback, so a dummy one is passed
        InterstitialRequester requester = InterstitialRequester.create(getDummyRequestCallback());
        //set real callback
        requester.withCallback(adRequestCallback);
        // The placement id goes to the ad callback, so onAdAvailable can echo it back.
        parameterizeRequester(requester, (BaseUnityCallback) adRequestCallback, json);
        return requester;
    }

    /**
     * A callback whose methods do nothing; it only satisfies the create signature before
     * withCallback replaces it.
     */
    private static RequestCallback getDummyRequestCallback() {
        return new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {

            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {

            }

            @Override
            public void onRequestError(RequestError requestError) {

            }
        };
    }

    /**
     * Looks up a one-argument method declared on exactly this class (inherited methods are not
     * found), makes it accessible even if private, and invokes it. Any reflection failure is
     * printed and gives null, which looks the same as a void or null-returning method.
     */
    public static Object invokeMethod(final Class classToInvestigate, String methodName,
                                      Object receiver, Object argument, Class<?> classType) {
        try {
            Method method = classToInvestigate.getDeclaredMethod(methodName, classType);
            method.setAccessible(true);
            return method.invoke(receiver, argument);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static RewardedVideoRequester getRewardedVideoRequester(RequestCallback requestCallback, JSONObject json) throws JSONException {
        RewardedVideoRequester requester = RewardedVideoRequester.create(requestCallback);
        parameterizeRequester(requester, (BaseUnityCallback)requestCallback, json);

        if (json.has(NOTIFY_USER_ON_COMPLETION_JSON_KEY)) {
            requester.notifyUserOnCompletion(json.getBoolean(NOTIFY_USER_ON_COMPLETION_JSON_KEY));
        }

        // The nested object goes through the same parsing as a standalone currency request, so it
        // must contain its own "requestId"; otherwise JSONException aborts the rewarded video
        // request too.
        if (json.has(CURRENCY_REQUESTER_JSON_KEY)) {
            JSONObject currencyJson = json.getJSONObject(CURRENCY_REQUESTER_JSON_KEY);
            VirtualCurrencyRequester currencyRequester = getVirtualCurrencyRequester(currencyJson);
            requester.withVirtualCurrencyRequester(currencyRequester);
        }

        return requester;
    }

    /**
     * The callback origin is always CURRENCY, even when this requester is nested inside a rewarded
     * video request.
     */
    private static VirtualCurrencyRequester getVirtualCurrencyRequester(JSONObject json) throws JSONException {
        String requestId = json.getString(REQUEST_ID_JSON_KEY);
        UnityCurrencyCallback callback = new UnityCurrencyCallback(requestId, CURRENCY);

        VirtualCurrencyRequester requester = VirtualCurrencyRequester.create(callback);
        parameterizeRequester(requester, callback, json);

        // Each of the three options below is applied only when its key is present; absent keys
        // leave the requester defaults.
        if (json.has(WITH_TRANSACTION_ID_JSON_KEY)) {
            requester.withTransactionId(json.getString(WITH_TRANSACTION_ID_JSON_KEY));
        }

        if (json.has(FOR_CURRENCY_ID_JSON_KEY)) {
            requester.forCurrencyId(json.getString(FOR_CURRENCY_ID_JSON_KEY));
        }

        if (json.has(NOTIFY_USER_ON_REWARD_JSON_KEY)) {
            requester.notifyUserOnReward(json.getBoolean(NOTIFY_USER_ON_REWARD_JSON_KEY));
        }

        return requester;
    }

    /**
     * The placement id is set on both the requester and the callback, so callback messages can
     * report it to Unity; the callback also needs it for the Intent extra.
     */
    private static void parameterizeRequester(Requester requester, BaseUnityCallback requestCallback, JSONObject json) throws JSONException {
        if (json.has(PLACEMENT_ID_JSON_KEY)) {
            String placementId = json.getString(PLACEMENT_ID_JSON_KEY);
            requester.withPlacementId(placementId);
            requestCallback.setPlacementId(placementId);
        }

        //set parameters last to override any other calls made above
        final Map<String, String> params = JsonHelper.getParameters(json);
        // An empty map skips addParameters.
        if (!params.isEmpty()) {
            requester.addParameters(params);
        }
    }

    /**
     * A null requester comes only from an invalid origin code, and it is ignored here because
     * Unity was already notified.
     */
    private static void request(final Requester requester, boolean syncWithUIThread) {
        if (requester != null) {
            if (!syncWithUIThread) {
                requester.request(UnityPlayer.currentActivity);
            } else {
                // runOnUiThread queues the work when called off the UI thread, so the request may
                // start after this method returns.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // currentActivity is read when the Runnable runs, not when it was posted.
                        requester.request(UnityPlayer.currentActivity);
                    }
                });
            }
        }
    }

}
