/*
 * Parses a JSON payload sent from Unity and reports an event for it against the current Unity
 * activity. A payload with an "actionId" key gets a rewarded-action reporter, and any other
 * payload gets an install reporter; both take the required "appId". Extra key/value pairs from
 * JsonHelper are attached before reporting. A JSON failure or a reporter argument that is rejected
 * is logged and sent back through NativeMessage as an unrecoverable error with a null request id,
 * and nothing is reported.
 */
package com.fyber.unity.reporters;

import com.fyber.reporters.InstallReporter;
import com.fyber.reporters.Reporter;
import com.fyber.reporters.RewardedActionReporter;
import com.fyber.unity.helpers.JsonHelper;
import com.fyber.unity.helpers.NativeMessage;
import com.fyber.utils.FyberLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterWrapper {
    private static final String ACTION_ID = "actionId";
    private static final String APP_ID = "appId";
    private static final String TAG = "ReporterWrapper";

    public static void report(String payload) {
        FyberLogger.d(TAG, "Json received from unity - " + payload);
        try {
            JSONObject json = new JSONObject(payload);
            String appId = json.getString(APP_ID);
            Map<String, String> parameters = JsonHelper.getParameters(json);

            Reporter reporter;
            // The presence of the key alone picks the reporter type, so
            // {"appId":"a","actionId":"b"} goes to RewardedActionReporter and {"appId":"a"} goes
            // to InstallReporter.
            if (json.has(ACTION_ID)) {
                String actionId = json.getString(ACTION_ID);
                try {
                    reporter = RewardedActionReporter.create(appId, actionId);
                } catch (IllegalArgumentException e) {
                    FyberLogger.e(TAG, e.getMessage(), e);
                    NativeMessage.sendUnrecoverableError(e.getMessage(), null);
                    // Returning here stops the method before it reaches a reporter that was never
                    // assigned; Unity has already been told about the error.
                    return;
                }
            } else {
                try {
                    reporter = InstallReporter.create(appId);
                } catch (IllegalArgumentException e) {
                    FyberLogger.e(TAG, e.getMessage(), e);
                    NativeMessage.sendUnrecoverableError(e.getMessage(), null);
                    return;
                }
            }

            // An empty map skips addParameters, so the reporter keeps its defaults.
            if (!parameters.isEmpty()) {
                reporter.addParameters(parameters);
            }

            reporter.report(UnityPlayer.currentActivity);

        } catch (JSONException e) {
            // Reached on malformed JSON, on a missing "appId", or on an "actionId" that is not a
            // string.
            FyberLogger.e(TAG, e.getMessage(), e);
            NativeMessage.sendUnrecoverableError(e.getMessage(), null);
        }
    }
}
