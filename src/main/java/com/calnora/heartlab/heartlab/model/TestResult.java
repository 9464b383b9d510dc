/*
 * Splits the "data" part of a point-query response into ten metric items, each parsed from its own
 * sub-object by a fixed key such as "hr" or "mentalstress". Every metric class is an empty
 * subclass of TestResultItem, which holds the shared fields: value, unit, reference, title, range,
 * impression, explanation and comment. The subclasses exist so that each getter returns a distinct
 * type.
 */
package com.calnora.heartlab.heartlab.model;

import android.os.Parcel;

import com.calnora.utils.JsonHelper;
import com.calnora.utils.model.DataItem;

import org.json.JSONObject;

public class TestResult implements DataItem {
	private Variability variability = null;
	private BodyStress bodyStress = null;
	private Tired tired = null;
	private HR hr = null;
	private AnsPower ansPower = null;
	private AnsBalance ansBalance = null;
	private Strong strong = null;
	private MentalStress mentalStress = null;
	private HealthReport healthReport;
	private Health health;

	/**
	 * All ten fields are assigned here, so the initial null values above are overwritten for any
	 * instance built from JSON.
	 */
	public TestResult(JSONObject obj){
		hr = new HR(JsonHelper.getJSONObject(obj, "hr"));
		healthReport = new HealthReport(JsonHelper.getJSONObject(obj, "healthreport"));
		strong = new Strong(JsonHelper.getJSONObject(obj, "strong"));
		ansBalance = new AnsBalance(JsonHelper.getJSONObject(obj, "ansbalance"));
		variability = new Variability(JsonHelper.getJSONObject(obj, "variability"));
		tired = new Tired(JsonHelper.getJSONObject(obj, "tired"));
		bodyStress = new BodyStress(JsonHelper.getJSONObject(obj, "bodystress"));
		ansPower = new AnsPower(JsonHelper.getJSONObject(obj, "anspower"));
		mentalStress = new MentalStress(JsonHelper.getJSONObject(obj, "mentalstress"));
		health = new Health(JsonHelper.getJSONObject(obj, "health"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public Variability getVariability(){
		return variability;
	}
	public BodyStress getBodyStress(){
		return bodyStress;
	}
	public Tired getTired(){
		return tired;
	}


	public HR getHR() {
		return hr;
	}

	public AnsPower getAnsPower() {
		return ansPower;
	}

	public AnsBalance getAnsBalance() {
		return ansBalance;
	}

	public Strong getStrong() {
		return strong;
	}

	public MentalStress getMentalStress() {
		return mentalStress;
	}

	public Health getHealth() {
		return health;
	}

	public HealthReport getHealthReport() {
		return healthReport;
	}

	/**
	 * getHr and getHR return the same field.
	 */
	public HR getHr() {
		return hr;
	}

	/**
	 * Setters cover eight of the ten items; ansPower and ansBalance can only be set by the
	 * constructor.
	 */
	public void setVariability(Variability variability) {
		this.variability = variability;
	}

	public void setBodyStress(BodyStress bodyStress) {
		this.bodyStress = bodyStress;
	}

	public void setTired(Tired tired) {
		this.tired = tired;
	}

	public void setHr(HR hr) {
		this.hr = hr;
	}

	public void setStrong(Strong strong) {
		this.strong = strong;
	}

	public void setMentalStress(MentalStress mentalStress) {
		this.mentalStress = mentalStress;
	}

	public void setHealth(Health health) {
		this.health = health;
	}

	public void setHealthReport(HealthReport healthReport) {
		this.healthReport = healthReport;
	}

	/**
	 * Like the other nested metric classes, this adds no fields; the no-argument constructor
	 * leaves every inherited field at its default, with val 0.0 and each string null.
	 */
	public static  class Health extends TestResultItem{
		public Health(){

		}

		public Health(JSONObject obj){
			super(obj);
		}
	}

	public static  class HR extends TestResultItem{
		public HR(){

		}

		public HR(JSONObject obj){
			super(obj);
		}
	}

	public static class Variability extends TestResultItem{
		public Variability(){

		}

		public Variability(JSONObject obj){
			super(obj);
		}

	}

	public static class BodyStress extends TestResultItem{
		public BodyStress(){

		}

		public BodyStress(JSONObject obj){
			super(obj);
		}
	}

	public static class Tired extends TestResultItem{

		public Tired(){

		}

		public Tired(JSONObject obj){
			super(obj);
		}
	}

	public static class AnsPower extends TestResultItem{
		public AnsPower(){

		}

		public AnsPower(JSONObject obj){
			super(obj);
		}
	}

	public static class AnsBalance extends TestResultItem{
		public AnsBalance(){

		}

		public AnsBalance(JSONObject obj){
			super(obj);
		}
	}


	public static class Strong extends TestResultItem{
		public Strong(){

		}

		public Strong(JSONObject obj){
			super(obj);
		}
	}

	public static class MentalStress extends TestResultItem{
		public MentalStress(){

		}

		public MentalStress(JSONObject obj){
			super(obj);
		}

	}

	public static class HealthReport extends TestResultItem{
		public HealthReport(){

		}

		public HealthReport(JSONObject obj){
			super(obj);
		}
	}

	/**
	 * Common shape of one metric: a numeric val plus display strings. The fields are public and
	 * mutable, so any holder of a reference can change them.
	 */
	public static class TestResultItem implements DataItem{

		public double val;
		public String unit;
		public String ref;
		public String title;
		public String range;
		public String impression;
		public String explain;
		public String comment;
		public TestResultItem(){

		}

		/**
		 * For example, a sub-object with "val" 72 and "unit" "bpm" gives val 72.0 and unit "bpm".
		 */
		public TestResultItem(JSONObject obj){
			val = JsonHelper.getDouble(obj, "val");
			unit = JsonHelper.getString(obj, "unit");
			ref = JsonHelper.getString(obj, "ref");
			title = JsonHelper.getString(obj, "title");
			range = JsonHelper.getString(obj, "range");
			impression = JsonHelper.getString(obj, "impression");
			explain = JsonHelper.getString(obj, "explain");
			comment = JsonHelper.getString(obj, "comment");
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

	}
}
