/*
 * Reads the optional "parameters" object of a Unity payload into a map of strings.
 */
package com.fyber.unity.helpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    private static final String PARAMETERS_JSON_KEY = "parameters";

    /**
     * The payload's "parameters" object as a map of strings, empty when there is none.
     */
    public static Map<String, String> getParameters(JSONObject json) throws JSONException {
        Map<String, String> parameters = new HashMap<>();
        // Without a "parameters" key the map stays empty. A key whose value is not an object makes
        // getJSONObject throw, and the JSONException goes to the caller.
        if (json.has(PARAMETERS_JSON_KEY)) {
            JSONObject parametersJson = json.getJSONObject(PARAMETERS_JSON_KEY);
            Iterator<String> keys = parametersJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns a number into text: the tests' {"level":3} arrives as "3", and
                // {"step":2} as "2".
                parameters.put(key, parametersJson.getString(key));
            }
        }
        return parameters;
    }
}
