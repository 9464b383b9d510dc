package com.calnora.utils.network;

import com.android.volley.VolleyError;
import com.calnora.utils.model.DataItem;

/**
 * is the interface for listening for a data response or an error response.
 *
 */
public interface ResponseListener<T extends DataItem> {
    /**
     * Called when a response is received.
     */
    void onResponse(T item);

    /**
     * Called when an error has occurred.
     */
    void onErrorResponse(VolleyError error);
}
