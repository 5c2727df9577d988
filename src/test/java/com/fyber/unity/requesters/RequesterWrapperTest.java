/*
 * Drives RequesterWrapper.request with each requester number: 0 offer wall, 1 rewarded video, 2
 * interstitial, 3 banner and 4 virtual currency. Each test checks the OnRequestResponse or
 * OnUnrecoverableError that Unity receives, and what AdWrapper keeps for a later launch by origin
 * or by request id. Requester.adsAvailable is a static switch that one test turns off, so tearDown
 * turns it back on. The last test covers the reflective helper invokeMethod.
 */
package com.fyber.unity.requesters;

import static com.fyber.unity.UnityMessages.assertSent;
import static com.fyber.unity.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import com.fyber.requesters.Requester;
import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.ads.banners.BannerController;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequesterWrapperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void tearDown() {
        // adsAvailable is static and outlives a test. Without this reset, every test run after the
        // placement test would get no ads.
        Requester.adsAvailable = true;
    }

    private static void request(String payload) {
        // Single quotes keep the payloads readable and are turned into JSON quotes here.
        RequesterWrapper.request(payload.replace('\'', '"'));
    }

    private Intent started() {
        // This returns null when no activity has been started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void offerWallIsAnsweredAndItsKeptIntentLaunched() {
        // The numeric level 3 reaches the intent's "parameters" extra as the string "3".
        request("{'requester':0,'requestId':'o1','placementId':'p1','closeOfferWallOnRedirect':true,"
                + "'parameters':{'level':3}}");
        // A non-empty placementId is included next to adAvailable.
        assertSent("OnRequestResponse {'requestId':'o1','origin':0,'placementId':'p1','adAvailable':true}");

        AdWrapper.startIntent(RequesterWrapper.OFW);
        Intent intent = started();
        assertEquals("com.fyber.ads.OFFER_WALL", intent.getAction());
        assertEquals("p1", intent.getStringExtra("placementId"));
        assertTrue(intent.getBooleanExtra("closeOnRedirect", false));
        assertEquals(Map.of("level", "3"), intent.getSerializableExtra("parameters"));
    }

    @Test
    public void rewardedVideoIsAnsweredWithItsCurrencyAndItsKeptIntentLaunched() {
        request("{'requester':1,'requestId':'v1','notifyUserOnCompletion':true,"
                + "'currencyRequester':{'requestId':'c1','currencyId':'gems','transactionId':'t1'}}");
        // Idling lets the posted currency answer run. It arrives second, under its own request id
        // "c1" and origin 4, with placementId null because the currency requester has none.
        shadowOf(Looper.getMainLooper()).idle();
        assertSent("OnRequestResponse {'requestId':'v1','origin':1,'adAvailable':true}",
                "OnRequestResponse {'requestId':'c1','origin':4,'currencyResponse':{'latestTransactionId':'t1',"
                        + "'deltaOfCoins':0,'currencyId':'gems','currencyName':'gems','isDefault':false},'placementId':null}");

        AdWrapper.startIntent(RequesterWrapper.REWARDED_VIDEO);
        Intent intent = started();
        assertEquals("com.fyber.ads.REWARDED_VIDEO", intent.getAction());
        assertTrue(intent.getBooleanExtra("notifyUserOnCompletion", false));
    }

    @Test
    public void interstitialIsAnsweredAndItsKeptAdStarted() {
        request("{'requester':2,'requestId':'i1','placementId':'p2'}");
        assertSent("OnRequestResponse {'requestId':'i1','origin':2,'placementId':'p2','adAvailable':true}");

        AdWrapper.startAd("i1", 0);
        // The interstitial is launched from the Ad kept under "i1", not from an intent kept by
        // origin.
        assertEquals("com.fyber.ads.INTERSTITIAL", started().getAction());
    }

    @Test
    public void bannerIsAnsweredAndKeptUnderItsRequestId() {
        request("{'requester':3,'requestId':'b1','networkBannerSizes':[{'network':'n','size':{'width':300,'height':60}}]}");
        assertSent("OnRequestResponse {'requestId':'b1','origin':3,'adAvailable':true}");
        // canStart returning true shows that the banner is kept under its request id "b1".
        assertTrue(AdWrapper.performBannerAction("b1", "canStart"));
    }

    @Test
    public void virtualCurrencyAnswersSuccessOrCurrencyError() {
        request("{'requester':4,'requestId':'c2','placementId':'p3','transactionId':'t2','notifyUserOnReward':true}");
        // An empty currencyId is answered with a currencyError inside OnRequestResponse, not with
        // an unrecoverable error. "c2", which has no currencyId, is answered with the default
        // currency.
        request("{'requester':4,'requestId':'c3','currencyId':''}");
        assertSent("OnRequestResponse {'requestId':'c2','origin':4,'currencyResponse':{'latestTransactionId':'t2',"
                        + "'deltaOfCoins':0,'currencyId':'DEFAULT','currencyName':'coins','isDefault':true},'placementId':'p3'}",
                "OnRequestResponse {'requestId':'c3','origin':4,'currencyError':{'error':'INVALID_CURRENCY',"
                        + "'errorCode':'400','errorMessage':'No currency has an empty id'},'placementId':null}");
    }

    @Test
    public void badRequestsSendOnlyAnUnrecoverableError() {
        // The requestId is known here, so the error carries "x1" and lists the valid numbers 0 to
        // 4.
        request("{'requester':9,'requestId':'x1'}");
        assertSent("OnUnrecoverableError {'requestId':'x1','error':'requesterOrigin: 9 is invalid. "
                + "Valid numbers are: 0; 1; 2; 3; 4'}");

        // A missing requestId, a non-numeric requester and a malformed banner size each send one
        // OnUnrecoverableError with a null requestId, even when the payload has a requestId.
        request("{'requester':0}");
        request("{'requester':'offers','requestId':'x2'}");
        // the second entry is malformed, so even the first size is never requested
        request("{'requester':3,'requestId':'x4','networkBannerSizes':[{'network':'n','size':{'width':300,'height':60}},"
                + "{'network':'n','size':{'width':'wide','height':60}}]}");
        // Four messages: the first from requester 9, plus one for each of the three payloads
        // above.
        assertEquals(4, sent().size());
        for (String message : sent().subList(1, 4)) {
            assertTrue(message, message.startsWith("OnUnrecoverableError {'requestId':null,'error':"));
        }
        // The malformed request for "x4" keeps no banner.
        assertFalse(AdWrapper.performBannerAction("x4", "canStart"));
    }

    @Test
    public void placementIdGoesWithAnAvailableAdOnlyWhenNotEmptyButAlwaysWithANotAvailableOne() {
        // With an ad available, an empty placementId is left out of the answer. Without one,
        // placementId is always sent: "" when given empty and null when absent, as for "b3".
        request("{'requester':0,'requestId':'o2','placementId':''}");
        request("{'requester':3,'requestId':'b2','placementId':''}");
        Requester.adsAvailable = false;
        request("{'requester':0,'requestId':'o3','placementId':''}");
        request("{'requester':3,'requestId':'b3'}");
        assertSent("OnRequestResponse {'requestId':'o2','origin':0,'adAvailable':true}",
                "OnRequestResponse {'requestId':'b2','origin':3,'adAvailable':true}",
                "OnRequestResponse {'requestId':'o3','origin':0,'placementId':'','adAvailable':false}",
                "OnRequestResponse {'requestId':'b3','origin':3,'placementId':null,'adAvailable':false}");
    }

    @Test
    public void requestErrorIsSentAsItsOrdinal() {
        // With no current activity, the request is answered with requestError 0 instead of
        // adAvailable.
        UnityPlayer.currentActivity = null;
        request("{'requester':0,'requestId':'o4'}");
        assertSent("OnRequestResponse {'requestId':'o4','origin':0,'requestError':0}");
    }

    @Test
    public void nothingKeptUnderAnIdOrOriginIsAnUnrecoverableError() {
        // Origin 4 (CURRENCY) keeps no intent. startIntent's error has a null requestId, while
        // startAd and performBannerAction put the id in theirs.
        AdWrapper.startIntent(RequesterWrapper.CURRENCY);
        AdWrapper.startAd("none", 0);
        assertFalse(AdWrapper.performBannerAction("none", "show"));
        assertSent("OnUnrecoverableError {'requestId':null,'error':'No intent is kept for origin 4'}",
                "OnUnrecoverableError {'requestId':'none','error':'No ad is kept under the id none'}",
                "OnUnrecoverableError {'requestId':'none','error':'No banner is kept under the id none'}");
        // None of the three calls launched an activity.
        assertNull(started());
    }

    @Test
    public void invokeMethodCallsADeclaredOneArgumentMethod() {
        // invokeMethod finds the declared method by name and one parameter type and calls it with
        // the given argument. Here the target is null for this static method, and the result is
        // the usable screen size, whose x is the display width.
        Point size = (Point) RequesterWrapper.invokeMethod(BannerController.class, "getAppUsableScreenSize",
                null, activity, Context.class);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, size.x);
        // When no method takes the given parameter type, invokeMethod returns null instead of
        // throwing.
        assertNull(RequesterWrapper.invokeMethod(BannerController.class, "getAppUsableScreenSize",
                null, activity, String.class));
    }
}
