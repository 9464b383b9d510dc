/*
 * Holds a user profile of gender, born and ami. It is either filled by setters after the
 * no-argument constructor or read from a userinfo JSON object, where JsonHelper turns absent keys
 * into 0, "" and 0.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

/**
 * Gender 1 is male, 0 female; born is "YYYY-MM"; ami 1 means a heart attack in the past.
 */
public class User implements DataItem {
	private int gender;
	private String born;
	private int ami;

	public User(){

	}

	/**
	 * An absent gender reads as 0, which the class comment maps to female, so a missing field
	 * looks the same as a stated one; an absent born becomes "" rather than null.
	 */
	public User(JSONObject obj){
		gender = JsonHelper.getInt(obj, "gender");
		born = JsonHelper.getString(obj, "born");
		ami = JsonHelper.getInt(obj, "ami");
	}

	public int getGender(){
		return gender;
	}

	public void setGender(int gender){
		this.gender = gender;
	}

	public String getBorn(){
		return born;
	}

	public void setBorn(String born){
		this.born = born;
	}

	public int getAmi(){
		return ami;
	}

	public void setAmi(int ami){
		this.ami = ami;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
