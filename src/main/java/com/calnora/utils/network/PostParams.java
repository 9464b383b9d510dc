package com.calnora.utils.network;

import java.util.Map;

/**
 * is used to provide POST parameters for the POST request.
 *
 */
public interface PostParams {
    /**
     * Names and values are both strings, so other types must be converted first.
     */
    Map<String, String> getParams();
}
