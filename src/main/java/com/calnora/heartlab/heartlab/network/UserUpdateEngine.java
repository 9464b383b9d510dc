/*
 * Sends the user's gender, born value and ami flag for this device to the user-update endpoint,
 * repeating them in the URL query and the POST body, and parses the reply into a UserUpdateResult.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.heartlab.model.User;
import com.calnora.heartlab.heartlab.model.UserUpdateResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserUpdateEngine extends NetworkDataEngine {
	public UserUpdateEngine(Context context){
		super(context);
	}
	public void update(final User user, ResponseListener<UserUpdateResult> listener){
		final String androidId = AndroidId.getDeviceId(context);
		// user must be non-null. It is read here to build the URL and read again in getParams, so
		// any change to it in between would make the URL and the body differ.
		String url = UrlFactory.getUpdateUserUrl(androidId, user);

		postData(url, new PostParams() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> tmpParams = new HashMap<>();
				tmpParams.put("id", androidId);
				tmpParams.put("gender", String.valueOf(user.getGender()));
				tmpParams.put("born", user.getBorn());
				tmpParams.put("ami", String.valueOf(user.getAmi()));
				return tmpParams;
			}
		}, listener, new IDataParser<UserUpdateResult>() {
			@Override
			public UserUpdateResult parse(JSONObject obj) {
				return new UserUpdateResult(obj);
			}
		});
	}
}
