package com.fyber.reporters;

/** Stand-in for the ad SDK's install reporter (see Reporter). */
public class InstallReporter extends Reporter {

    private InstallReporter(String appId) {
        super("Install of app " + checked("appId", appId));
    }

    public static InstallReporter create(String appId) {
        return new InstallReporter(appId);
    }
}
