package com.fyber.utils;

import android.util.Log;

/** Stand-in for the ad SDK's logger: writes to the Android log. */
public class FyberLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
