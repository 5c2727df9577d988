package com.fyber.utils;

/** Stand-in for the ad SDK's string helper. */
public class StringUtils {
    public static boolean notNullNorEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
