/*
 * Calls the plug-in's Unity-facing entry points in order on one Robolectric activity and prints
 * what each step produced. Each step sends a JSON payload to RequesterWrapper.request and then
 * starts what AdWrapper kept for it. The offer wall and the rewarded video are started by origin,
 * and the interstitial and the banner by request id. The steps share static state:
 * UnityPlayer.currentActivity must be set before the first request, and AdWrapper's kept intents
 * and ads carry over from one step to the next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fyber.unity.ads.AdWrapper;
import com.fyber.unity.reporters.ReporterWrapper;
import com.fyber.unity.requesters.RequesterWrapper;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, and no more, on a Robolectric activity: calls the plug-in's entry points as
 * the game would. The Android log goes to standard output; the lines tagged "Unity" are the
 * messages that Unity receives. Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // This is set before any entry point is called, so the log lines of the first request are
        // printed too.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdWrapper.startIntent and the non-banner branch of startAd launch through
        // UnityPlayer.currentActivity, so it has to point at a live activity before any launch.
        UnityPlayer.currentActivity = activity;

        step("Offer wall: request, then launch");
        RequesterWrapper.request("{\"requester\":0,\"requestId\":\"ofw-1\",\"placementId\":\"main-menu\","
                + "\"closeOfferWallOnRedirect\":true,\"parameters\":{\"level\":\"3\"}}");
        // The offer wall request above keeps its intent under the origin RequesterWrapper.OFW, and
        // this launches it.
        AdWrapper.startIntent(RequesterWrapper.OFW);
        printStarted(activity);

        step("Rewarded video with a currency requester: request, then launch");
        RequesterWrapper.request("{\"requester\":1,\"requestId\":\"rv-1\",\"notifyUserOnCompletion\":true,"
                + "\"currencyRequester\":{\"requestId\":\"vcs-1\",\"currencyId\":\"gems\",\"transactionId\":\"t-41\"}}");
        // Idling runs the work that the rewarded video request posted to the main looper, so the
        // currency answer goes out before the video is launched, as RequesterWrapperTest also
        // expects.
        shadowOf(Looper.getMainLooper()).idle();
        AdWrapper.startIntent(RequesterWrapper.REWARDED_VIDEO);
        printStarted(activity);

        step("Interstitial: request, then start");
        RequesterWrapper.request("{\"requester\":2,\"requestId\":\"int-1\",\"placementId\":\"level-end\"}");
        // The interstitial is started from the Ad kept under "int-1". The position argument is
        // used only for banners.
        AdWrapper.startAd("int-1", 0);
        printStarted(activity);

        step("Banner at the bottom: request, then show");
        RequesterWrapper.request("{\"requester\":3,\"requestId\":\"banner-1\",\"networkBannerSizes\":"
                + "[{\"network\":\"some-network\",\"size\":{\"width\":300,\"height\":60}}]}");
        // Position 0 is the bottom. The banner loads through main-looper posts, so idling 700 ms
        // of simulated time lets it load and be placed before its layout params are read.
        AdWrapper.startAd("banner-1", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        WindowManager.LayoutParams placed =
                (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // On the default 320 x 470 portrait screen, the 300-wide, 60-high banner is expected at x
        // = (320 - 300) / 2 = 10 and y = 470 - 60 = 410.
        System.out.println("popup placed at x=" + placed.x + " y=" + placed.y + " width=" + placed.width
                + " on a screen of " + activity.getResources().getDisplayMetrics().widthPixels + " x "
                + activity.getResources().getDisplayMetrics().heightPixels);
        // The looper is idled after each action so that any work the action posted has run before
        // isShowing is read. "destroy" comes last because afterwards no banner is kept under
        // "banner-1".
        for (String action : new String[]{"hide", "show", "canStart", "destroy"}) {
            boolean result = AdWrapper.performBannerAction("banner-1", action);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("banner " + action + " returned " + result + ", popup showing: " + popup.isShowing());
        }

        step("Virtual currency request");
        RequesterWrapper.request("{\"requester\":4,\"requestId\":\"vcs-2\",\"transactionId\":\"t-42\","
                + "\"notifyUserOnReward\":false}");

        step("Install report and rewarded-action report");
        ReporterWrapper.report("{\"appId\":\"12345\",\"parameters\":{\"source\":\"example\"}}");
        ReporterWrapper.report("{\"appId\":\"12345\",\"actionId\":\"FINISHED_TUTORIAL\"}");

        step("A request with an unknown requester number");
        // 9 is outside the valid requester numbers 0 to 4, so the only result is an
        // OnUnrecoverableError.
        RequesterWrapper.request("{\"requester\":9,\"requestId\":\"bad-1\"}");
    }

    private static void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private static void printStarted(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call reports
        // only the launch made since the previous call.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started activity: " + started + " extras " + started.getExtras());
    }
}
