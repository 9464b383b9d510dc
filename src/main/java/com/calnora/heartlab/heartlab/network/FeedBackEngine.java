/*
 * Sends one feedback entry to the server. The device id from AndroidId and the feedback's tick and
 * message go both into the request URL built by UrlFactory and into the POST form fields.
 * NetworkDataEngine.postData then wraps the JSON reply in a FeedBackResult and passes it to the
 * caller's listener.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.heartlab.model.FeedBack;
import com.calnora.heartlab.heartlab.model.FeedBackResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackEngine extends NetworkDataEngine {

    public FeedBackEngine(Context context) {
        super(context);
    }

    public void post(final FeedBack feedBack, ResponseListener<FeedBackResult> listener){
        // Final so that the anonymous PostParams can send the same id when postData asks it for
        // the form fields.
        final String androidId = AndroidId.getDeviceId(context);
        String requestUrl = UrlFactory.sendFeedBack(androidId, feedBack.getTick(), feedBack.getMsg());
        LogEx.i("tag", requestUrl);
        postData(requestUrl, new PostParams() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", androidId);
                map.put("tick", String.valueOf(feedBack.getTick()));
                map.put("msg",feedBack.getMsg());
                return map;
            }
        }, listener,new IDataParser<FeedBackResult>(){

            @Override
            public FeedBackResult parse(JSONObject response) {
                return new FeedBackResult(response);
            }
        });
    }
}
