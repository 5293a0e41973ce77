/*
 * Reads a JSON field as text: a missing key gives "", and a number gives its digits.
 */
package com.galtalix.platform.overseasfc.utils;

import org.json.JSONObject;

public class JSONUtils {

    /** The value under key as a string, "" when there is none. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }
}
