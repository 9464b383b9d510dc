/*
 * Fetches the stored user information for this device by posting the bare device id to the
 * user-info endpoint, both in the URL query and as the "id" form field, and parses the reply into
 * a UserInfoResult for the listener.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.heartlab.model.UserInfoResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserGetEngine extends NetworkDataEngine {
	public UserGetEngine(Context context){
		super(context);
	}

	public void post(ResponseListener<UserInfoResult> listener){
		// This device id has no ".ppg" suffix, unlike the one in the point-query and view
		// requests.
		final String androidId = AndroidId.getDeviceId(context);
		String url = UrlFactory.getUserInfo(androidId);
		postData(url, new PostParams() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> tmpParams = new HashMap<>();
				tmpParams.put("id", androidId);
				return tmpParams;
			}
		}, listener, new IDataParser<UserInfoResult>() {
			@Override
			public UserInfoResult parse(JSONObject obj) {
				return new UserInfoResult(obj);
			}
		});
	}
}
