/*
 * Wraps the JSON reply of the upload endpoint: the integer under the "data" key becomes count,
 * alongside status and message. The Parcelable CREATOR rebuilds objects through the Parcel
 * constructor, which reads nothing, and writeToParcel writes nothing, so an instance recreated
 * from a Parcel holds count 0, status 0 and message null.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class HUpdateResult implements DataItem {
	public static final Parcelable.Creator<HUpdateResult> CREATOR = new Parcelable.Creator<HUpdateResult>() {
		@Override
		public HUpdateResult createFromParcel(Parcel source) {
			return new HUpdateResult(source);
		}

		@Override
		public HUpdateResult[] newArray(int size) {
			return new HUpdateResult[size];
		}
	};
	private int count;
	private int status;
	private String message;

	public HUpdateResult(JSONObject data){
		// The count comes from the "data" key, not from a key named "count".
		count = JsonHelper.getInt(data, "data");
		status = JsonHelper.getInt(data, "status");
		message = JsonHelper.getString(data, "message");
	}

	public HUpdateResult(Parcel src){

	}

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setMessage(String message){
		this.message = message;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
