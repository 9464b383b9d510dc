/*
 * Parses one JSON response of the point-query endpoint into status, message, confidence figures,
 * share title, segment size, version strings, a User and a TestResult, and keeps the raw JSON text
 * for toString. The per-metric getters such as getHR or getHealth just forward to the nested
 * TestResult, so callers can reach each metric item through this one object.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class HPointResult implements DataItem {
	private int status;
	private String message;
	private double confidence_limit;
	private double confidence;
	private String sharetitle;
	private int segsize;
	private String ver;
	private String version;


	private User user;
	private TestResult testResult;
	/**
	 * Raw JSON text of the parsed response, set only when the constructor got a non-null object;
	 * toString returns it in place of the default Object text.
	 */
	private String source;

	@Override
	public String toString() {
		return source != null ? source : super.toString();
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public User getUser(){
		return user;
	}
	public TestResult getTestResult(){
		return testResult;
	}

	/**
	 * Each field is read by its own key through JsonHelper; user and testResult are assigned on
	 * every path through this constructor, so getUser and getTestResult return non-null for any
	 * instance built here.
	 */
	public HPointResult(JSONObject obj){
		if (obj != null){
			source = obj.toString();
		}
		status = JsonHelper.getInt(obj, "status");
		confidence_limit = JsonHelper.getDouble(obj, "confidence_limit");
		message = JsonHelper.getString(obj, "message");
		confidence = JsonHelper.getDouble(obj, "confidence");
		user = new User(JsonHelper.getJSONObject(obj, "userinfo"));
		testResult = new TestResult(JsonHelper.getJSONObject(obj, "data"));
		sharetitle = JsonHelper.getString(obj, "sharetitle");
		segsize = JsonHelper.getInt(obj, "segsize");
		ver = JsonHelper.getString(obj, "ver");
		version = JsonHelper.getString(obj, "version");
	}

	public TestResult.Variability getVariability(){
		return (testResult != null ? testResult.getVariability() : null);
	}
	public TestResult.BodyStress getBodyStress(){
		return testResult != null ? testResult.getBodyStress() : null;
	}
	public TestResult.Tired getTired(){
		return testResult != null ? testResult.getTired() : null;
	}
	public TestResult.HR getHR(){
		return testResult != null ? testResult.getHR() : null;
	}
	public TestResult.AnsPower getAnsPower(){
		return testResult != null ? testResult.getAnsPower() : null;
	}
	public TestResult.AnsBalance getAnsBalance(){
		return testResult != null ? testResult.getAnsBalance() : null;
	}
	public TestResult.Strong getStrong(){
		return testResult != null ? testResult.getStrong() : null;
	}
	public TestResult.MentalStress getMentalStress(){
		return testResult != null ? testResult.getMentalStress() : null;
	}
	public TestResult.Health getHealth(){
		return testResult != null ? testResult.getHealth() : null;
	}
	public TestResult.HealthReport getHealthReport(){
		return testResult != null ? testResult.getHealthReport() : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * getConfidenceLimit and getConfidence_limit both return the same confidence_limit field.
	 */
	public double getConfidenceLimit(){
		return confidence_limit;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public int getStatus(){
		return status;
	}

	public double getConfidence() {
		return confidence;
	}

	public String getVer() {
		return ver;
	}

	public String getMessage() {
		return message;
	}

	public String getVersion() {
		return version;
	}

	public double getConfidence_limit() {
		return confidence_limit;
	}

	public int getSegsize() {
		return segsize;
	}

	/**
	 * True only when a user is present and its ami value is exactly 1; any other value, such as 0
	 * or 2, gives false.
	 */
	public boolean isAmiUser(){
		return user != null ? user.getAmi() == 1 : false;
	}
}
