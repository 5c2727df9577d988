/*
 * Checks that ReporterWrapper.report turns a payload with an appId into an install report, or into
 * a rewarded-action report when it also has an actionId. The reports are read back from log lines
 * tagged "Reporter". A successful report sends nothing to Unity. Each rejected payload reports
 * nothing and sends one OnUnrecoverableError with a null requestId.
 */
package com.fyber.unity.reporters;

import static com.fyber.unity.UnityMessages.assertSent;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReporterWrapperTest {

    @Before
    public void setUp() {
        // The current activity is set before every test, since the reports run against
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void report(String payload) {
        // Payloads are written with single quotes and made into valid JSON here.
        ReporterWrapper.report(payload.replace('\'', '"'));
    }

    private static List<String> reported() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Reporter")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void installOrRewardedActionIsReportedWithItsParameters() {
        report("{'appId':'a1','parameters':{'source':'store'}}");
        // The number 2 is reported as the string "2", because getParameters converts every value
        // to text.
        report("{'appId':'a1','actionId':'tutorial','parameters':{'step':2}}");
        assertEquals(List.of("Install of app a1 reported with parameters {source=store}",
                "Action tutorial of app a1 reported with parameters {step=2}"), reported());
        // With no arguments, assertSent requires that no message reached Unity.
        assertSent();
    }

    @Test
    public void rejectedIdsOrAMissingAppIdReportNothingAndSendAnUnrecoverableError() {
        report("{'appId':''}");
        report("{'appId':'a1','actionId':''}");
        // Without an appId, the error text is org.json's message for a missing key, "No value for
        // appId", passed on unchanged.
        report("{'actionId':'tutorial'}");
        assertEquals(List.of(), reported());
        assertSent("OnUnrecoverableError {'requestId':null,'error':'appId must not be null or empty'}",
                "OnUnrecoverableError {'requestId':null,'error':'actionId must not be null or empty'}",
                "OnUnrecoverableError {'requestId':null,'error':'No value for appId'}");
    }
}
