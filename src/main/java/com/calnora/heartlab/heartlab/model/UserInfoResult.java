/*
 * Parses the profile reply: status and message as in the other result types, plus a nested
 * userinfo object that becomes a User.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class UserInfoResult implements DataItem {
	private int status;
	private String message;
	private User user;

	public UserInfoResult(JSONObject obj){
		status = JsonHelper.getInt(obj, "status");
		message = JsonHelper.getString(obj, "message");
		JSONObject userinfo = JsonHelper.getJSONObject(obj, "userinfo");
		// optJSONObject gives null when userinfo is absent or is not an object, so getUser can
		// return null and callers must check it before reading the profile.
		user = userinfo != null ? new User(userinfo) : null;
	}

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public User getUser(){
		return user;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
