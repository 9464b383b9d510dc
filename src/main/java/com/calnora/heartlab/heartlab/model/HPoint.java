package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.model.DataItem;

/**
 * One measured PPG sample: t is its time in epoch milliseconds, v its value.
 */
public class HPoint implements DataItem {
	private long t;
	private double v;

	public HPoint(long t, double v){
		this.t = t;
		this.v = v;
	}

	public long getT(){
		return t;
	}

	@Override
	public String toString() {
		return "{\"t\":" + t + ",\"v\":" + v + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
