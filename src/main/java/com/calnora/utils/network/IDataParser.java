/*
 * Turns one JSON object into a value of type T.
 */
package com.calnora.utils.network;

import org.json.JSONObject;

public interface IDataParser<T> {
    T parse(JSONObject json);
}
