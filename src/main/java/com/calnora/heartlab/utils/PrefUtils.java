/*
 * Stores a small profile (gender, ami, born, year and month) in the private SharedPreferences file
 * named heart_lab, behind one shared instance. Each setter puts one value through the single
 * editor made at construction and commits it, which writes synchronously before the setter
 * returns. Each getter reads straight from the preferences and falls back to -1, or to an empty
 * string for born, when the key is absent. clear removes every key in the file.
 */
package com.calnora.heartlab.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static final String SP_NAME = "heart_lab";
    public static final String GENDER = "gender";
    public static final String AMI = "ami";
    public static final String BORN = "born";
    public static final String YEAR = "year";
    public static final String MONTH = "month";

    private static PrefUtils sInstance;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private PrefUtils(Context mContext) {
        sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * The first call's context builds the instance; later calls return that instance and ignore
     * their context.
     */
    public static PrefUtils getInstance(Context context) {
        if (sInstance == null)
            sInstance = new PrefUtils(context);
        return sInstance;
    }

    public int getGender() {
        return sp.getInt(GENDER, -1);
    }

    public void setGender(int gender) {
        editor.putInt(GENDER, gender);
        editor.commit();
    }

    public int getAmi() {
        return sp.getInt(AMI, -1);
    }

    public void setAmi(int ami) {
        editor.putInt(AMI, ami);
        editor.commit();
    }

    public String getBorn() {
        return sp.getString(BORN, "");
    }

    public void setBorn(String born) {
        editor.putString(BORN, born);
        editor.commit();
    }

    public int getYear() {
        return sp.getInt(YEAR, -1);
    }

    public void setYear(int year) {
        editor.putInt(YEAR, year);
        editor.commit();
    }

    public int getMonth() {
        return sp.getInt(MONTH, -1);
    }

    public void setMonth(int month) {
        editor.putInt(MONTH, month);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

}
