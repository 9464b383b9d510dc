/*
 * Mutable holder for one feedback message and its tick, filled through setters; describeContents
 * returns 0, so it reports no special objects such as file descriptors.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.model.DataItem;

/**
 * One feedback message; tick is in epoch seconds.
 */
public class FeedBack implements DataItem {
	/**
	 * Seconds here, while HPoint's t counts milliseconds, so mixing the two is off by a factor of
	 * 1000.
	 */
	private long tick;
	private String msg;

	public long getTick(){
		return tick;
	}

	public void setTick(long tick){
		this.tick = tick;
	}

	public String getMsg(){
		return msg;
	}

	public void setMsg(String msg){
		this.msg = msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
