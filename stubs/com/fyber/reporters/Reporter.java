package com.fyber.reporters;

import android.content.Context;

import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's reporter, with no tracking server behind it: a report is written to
 * the Android log. Empty or missing ids are rejected when the reporter is created.
 */
public abstract class Reporter {
    private final String report;
    private final Map<String, String> parameters = new HashMap<>();

    protected Reporter(String report) {
        this.report = report;
    }

    protected static String checked(String name, String id) {
        if (!StringUtils.notNullNorEmpty(id)) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
        return id;
    }

    public void addParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    public void report(Context context) {
        FyberLogger.d("Reporter", report + " reported with parameters " + parameters);
    }
}
