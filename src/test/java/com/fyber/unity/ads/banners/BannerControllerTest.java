/*
 * Checks where BannerController places the banner popup and how banner actions behave, driven only
 * through RequesterWrapper and AdWrapper on a Robolectric activity. The helper show() requests
 * banner "b" and starts it. It then idles the main looper so that the posted load and layout run,
 * and returns the application's latest popup window. assertPlaced reads that popup's window layout
 * params. Because the popup is shared between tests, tearDown destroys "b" after each one.
 */
package com.fyber.unity.ads.banners;

import static com.fyber.unity.UnityMessages.assertSent;
import static com.fyber.unity.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.requesters.RequesterWrapper;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The default screen is 320 x 470 in portrait, 470 x 320 in landscape. */
@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        // the activity handles its own rotation, as Unity's does
        ActivityInfo info = new ActivityInfo();
        info.name = Activity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With orientation and screen size declared as handled, controller.configurationChange()
        // calls onConfigurationChanged on the same activity instead of recreating it, so
        // UnityPlayer.currentActivity and the popup stay valid.
        info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
        // The activity info is registered before buildActivity so that it is in place when the
        // activity is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        controller = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = controller.get();
    }

    @After
    public void tearDown() {
        // one popup serves every banner: leave it empty for the next test
        AdWrapper.performBannerAction("b", "destroy");
    }

    /** Requests a banner of the width, shows it at the position and lets it settle. */
    private static PopupWindow show(int width, int position) {
        // The payload is written with single quotes and turned into valid JSON by the replace. The
        // height is always 60.
        RequesterWrapper.request(("{'requester':3,'requestId':'b','networkBannerSizes':"
                + "[{'network':'n','size':{'width':" + width + ",'height':60}}]}").replace('\'', '"'));
        AdWrapper.startAd("b", position);
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void settle() {
        // idleFor advances the simulated clock by 700 ms and runs every task due by then,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void assertPlaced(PopupWindow popup, int x, int y, int width) {
        // The root view of the popup's content is the popup's window view, whose layout params are
        // the WindowManager.LayoutParams that hold its position.
        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals("x", x, params.x);
        assertEquals("y", y, params.y);
        assertEquals("width", width, params.width);
    }

    @Test
    public void bannerShowsCentredAtTheBottomAndItsEventsReachUnity() {
        PopupWindow popup = show(300, 0);
        assertTrue(popup.isShowing());
        // Portrait 320 x 470 with a 300 x 60 banner at the bottom gives x = (320 - 300) / 2 = 10
        // and y = 470 - 60 = 410.
        assertPlaced(popup, 10, 410, 300);

        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        // The load event, posted and run during show(), comes first as event 1. The click then
        // gives the click and leave-application events 2 and 3 in the same call.
        assertSent("OnRequestResponse {'requestId':'b','origin':3,'adAvailable':true}",
                "OnBannerEvent {'id':'b','event':1}",
                "OnBannerEvent {'id':'b','event':2}",
                "OnBannerEvent {'id':'b','event':3}");
    }

    @Test
    public void bannerWiderThanTheScreenOnTopIsClampedToTheScreen() {
        // A 400-wide banner on the 320-wide screen is narrowed to 320 and placed at x = 0.
        // Position 1 is the top, so y = 0.
        assertPlaced(show(400, 1), 0, 0, 320);
    }

    @Test
    public void bannerIsLaidOutAgainOnAChangeOfOrientation() {
        PopupWindow popup = show(300, 0);
        // In landscape the screen is 470 x 320, so x = (470 - 300) / 2 = 85 and y = 320 - 60 =
        // 260.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // requestLayout makes the content view lay out again, and settle() runs that pass so the
        // popup is moved for the new screen size.
        popup.getContentView().requestLayout();
        settle();
        assertPlaced(popup, 85, 260, 300);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        popup.getContentView().requestLayout();
        settle();
        // Back in portrait, the banner returns to the first placement, 10 and 410.
        assertPlaced(popup, 10, 410, 300);
    }

    @Test
    public void bannerActionsHideShowAnswerAndDestroy() {
        PopupWindow popup = show(300, 0);
        assertTrue(AdWrapper.performBannerAction("b", "hide"));
        assertFalse(popup.isShowing());
        assertTrue(AdWrapper.performBannerAction("b", "show"));
        assertTrue(popup.isShowing());
        assertTrue(AdWrapper.performBannerAction("b", "canStart"));
        // An action that is not recognised still returns true and leaves the popup showing.
        assertTrue(AdWrapper.performBannerAction("b", "spin"));
        assertTrue(popup.isShowing());

        assertTrue(AdWrapper.performBannerAction("b", "destroy"));
        assertFalse(popup.isShowing());
        // destroy removes the banner's view from the shared container, so the next banner starts
        // with an empty one.
        assertEquals(0, ((ViewGroup) popup.getContentView()).getChildCount());
        // After destroy, nothing is kept under "b", so canStart returns false and the last message
        // to Unity is the unrecoverable error.
        assertFalse(AdWrapper.performBannerAction("b", "canStart"));
        List<String> sent = sent();
        assertEquals("OnUnrecoverableError {'requestId':'b','error':'No banner is kept under the id b'}",
                sent.get(sent.size() - 1));
    }
}
