package com.calnora.utils;

import org.json.JSONObject;

/**
 * Reads one field of a JSON object; a null object or a missing key gives 0, 0.0, "" or null.
 */
public class JsonHelper {

    public static int getInt(JSONObject obj, String key) {
        return obj != null ? obj.optInt(key, 0) : 0;
    }

    public static double getDouble(JSONObject obj, String key) {
        return obj != null ? obj.optDouble(key, 0.0) : 0.0;
    }

    public static String getString(JSONObject obj, String key) {
        return obj != null ? obj.optString(key, "") : "";
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj != null ? obj.optJSONObject(key) : null;
    }
}
