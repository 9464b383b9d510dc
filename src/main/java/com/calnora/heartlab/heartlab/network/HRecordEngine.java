/*
 * Reports a measurement window to the record endpoint, posting the device id, start and end, a
 * fixed ppgmode "y", the app's version name, the phone's brand and model, and the Android SDK
 * level. The same values go into the URL query and the POST body. The body names the start time
 * "tick", while the URL calls it "start". The reply is logged and parsed into an HRecordResult.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calnora.heartlab.heartlab.model.HRecordResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HRecordEngine extends NetworkDataEngine {
	public HRecordEngine(Context context){
		super(context);
	}
	public void record(final long start, final long end, ResponseListener<HRecordResult> listener){
		final String androidId = AndroidId.getDeviceId(context);
		// start and end are turned into decimal strings once, so the URL and the body carry the
		// same text; for example, start 1500 becomes "1500".
		final String s = String.valueOf(start);
		final String e = String.valueOf(end);
		final String ppgmode = "y";
		final String ver = getVersionName();
		final String dev = getPhoneInfo();
		final String verDev = String.valueOf(getAndroidVersion());
		String url = UrlFactory.getHRecordUrl(androidId, s, e, ppgmode, ver, dev, verDev);

		postData(url, new PostParams() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> tmpParams = new HashMap<>();
				tmpParams.put("id", androidId);
				tmpParams.put("tick", s);
				tmpParams.put("end", e);
				tmpParams.put("ppgmode", ppgmode);
				// Version name, phone info and SDK level are read again here rather than reusing
				// the captured ver, dev and verDev; within one process they yield the same values.
				tmpParams.put("ver", getVersionName());
				tmpParams.put("dev", getPhoneInfo());
				tmpParams.put("ver_dev", String.valueOf(getAndroidVersion()));
				return tmpParams;
			}
		}, listener, new IDataParser<HRecordResult>() {
			@Override
			public HRecordResult parse(JSONObject obj) {
				LogEx.e("--------", obj.toString());
				return new HRecordResult(obj);
			}
		});
	}

	/**
	 * Returns null when the package manager cannot find this app's own package, so "ver" can be
	 * null in the URL and the body.
	 */
	private String getVersionName(){
		String version = null;

		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private static int getAndroidVersion(){
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Formats as the brand followed by the model in parentheses; for example, BRAND "abc" and
	 * MODEL "X1" give "abc(X1)".
	 */
	private static String getPhoneInfo(){
		return Build.BRAND + "(" + Build.MODEL + ")";
	}
}
