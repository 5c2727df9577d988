package com.fyber.reporters;

/** Stand-in for the ad SDK's rewarded action reporter (see Reporter). */
public class RewardedActionReporter extends Reporter {

    private RewardedActionReporter(String appId, String actionId) {
        super("Action " + checked("actionId", actionId) + " of app " + checked("appId", appId));
    }

    public static RewardedActionReporter create(String appId, String actionId) {
        return new RewardedActionReporter(appId, actionId);
    }
}
