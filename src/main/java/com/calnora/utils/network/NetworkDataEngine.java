/*
 * Base class for engines that send GET and POST requests through one request queue shared by every
 * instance. Constructing any subclass creates that queue from the application context on first
 * use. getData and postData then hand the URL, listener and parser to the queue, with POST also
 * passing its params.
 */
package com.calnora.utils.network;

import android.content.Context;

import com.calnora.utils.model.DataItem;

public class NetworkDataEngine {
    private static NetworkRequestQueue networkRequestQueue = null;
    protected Context context;

    protected static void initNetworkRequestQueue(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context parameter cannot be null.");
        }

        // Later calls keep the existing queue, whatever context they pass.
        if (networkRequestQueue == null) {
            networkRequestQueue = new NetworkRequestQueue(context.getApplicationContext());
        }
    }

    protected NetworkDataEngine(Context context) {
        this.context = context;
        initNetworkRequestQueue(this.context);
    }

    protected Context getContext() {
        return context;
    }

    protected <T extends DataItem> void getData(String url, final ResponseListener<T> listener, IDataParser<T> dataParser) {
        networkRequestQueue.addRequest(url, listener, dataParser);
    }

    protected <T extends DataItem> void postData(String url, PostParams postParmas, ResponseListener<T> listener, IDataParser<T> dataParser) {
        networkRequestQueue.addRequest(url, postParmas, listener, dataParser);
    }
}
