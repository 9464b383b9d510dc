/*
 * Parses the backend's reply to a feedback submission. The constructor copies status and message
 * out of the JSON object through JsonHelper, so a missing key or a null object leaves status 0 and
 * message an empty string.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class FeedBackResult implements DataItem {
	private int status;
	private String message;

	public FeedBackResult(JSONObject obj){
		status = JsonHelper.getInt(obj, "status");
		message = JsonHelper.getString(obj, "message");
	}

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
