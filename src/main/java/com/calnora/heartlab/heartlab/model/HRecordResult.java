/*
 * Parses a reply that carries status, message and data, all read once in the constructor through
 * JsonHelper, where absent keys give 0 and "". data is kept as text: optString also turns a JSON
 * number into its string form, so a reply like the test server's "500" reads the same either way.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class HRecordResult implements DataItem {
	private int status;
	private String message;
	private String data;

	public HRecordResult(JSONObject obj){
		status = JsonHelper.getInt(obj, "status");
		message = JsonHelper.getString(obj, "message");
		data = JsonHelper.getString(obj, "data");
	}

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public String getData(){
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
