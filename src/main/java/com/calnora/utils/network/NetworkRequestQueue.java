/*
 * Lets callers send a GET or POST by URL and get a typed DataItem back. Both public addRequest
 * overloads funnel into the private one, which builds a StringRequest. Its success callback parses
 * the text through the caller's IDataParser, and its error callback forwards to the same listener.
 * POST form fields come from PostParams through getParams, while GET passes none.
 */
package com.calnora.utils.network;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnora.utils.model.DataItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One Volley queue. Each reply text becomes a JSONObject, the parser turns it into the item the
 * listener gets; a network or JSON failure goes to the listener's onErrorResponse.
 */
public class NetworkRequestQueue {
    private RequestQueue requestQueue;

    /**
     * Each instance makes its own Volley queue, so requests share a queue only when they go
     * through the same NetworkRequestQueue.
     */
    public NetworkRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public <T extends DataItem> void addRequest(String url, ResponseListener<T> listener, IDataParser<T> dataParser) {
        addRequest(Request.Method.GET, url, null, listener, dataParser);
    }

    public <T extends DataItem> void addRequest(String url, PostParams postParams, ResponseListener<T> listener, IDataParser<T> dataParser) {
        addRequest(Request.Method.POST, url, postParams, listener, dataParser);
    }

    private <T extends DataItem> void addRequest(int method, String url, final PostParams postParams,
                                                 final ResponseListener<T> listener, final IDataParser<T> dataParser) {
        requestQueue.add(new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T item;
                try {
                    // Both the JSONObject constructor and the parser can throw JSONException;
                    // either one becomes a ParseError, so text that is not JSON, such as an HTML
                    // page, reaches onErrorResponse rather than onResponse.
                    item = dataParser.parse(new JSONObject(response));
                } catch (JSONException e) {
                    listener.onErrorResponse(new ParseError(e));
                    // Returning here keeps the listener from also getting onResponse with no item,
                    // so each request ends in one callback.
                    return;
                }
                listener.onResponse(item);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the form body from getParams; null sends no body, which is the GET
                // case where postParams is null.
                return postParams != null ? postParams.getParams() : null;
            }
        });
    }
}
