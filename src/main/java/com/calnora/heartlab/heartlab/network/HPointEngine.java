/*
 * Requests the analysis result for a time window from the point-query endpoint and hands the
 * parsed HPointResult to the caller's listener. The device id with ".ppg" appended is sent both as
 * a URL query parameter and as the "id" POST field, together with start and end.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.heartlab.model.HPointResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HPointEngine extends NetworkDataEngine {
	private String TAG = "HPointEngine";
	public HPointEngine(Context context){
		super(context);
	}

	public void getTestResult(final long start, final long end, ResponseListener<HPointResult> listener){
		// The ".ppg" suffix is added here and in HViewEngine, but not in the record, upload or
		// user engines, which send the bare device id.
		final String androidId = AndroidId.getDeviceId(context) + ".ppg";
		String url = UrlFactory.getHPointUrl(androidId, start, end);
		LogEx.e(TAG, "getTestResult URL=" + url);
		postData(url, new PostParams() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> tmpParams = new HashMap<>();
				tmpParams.put("id", androidId);
				tmpParams.put("start", String.valueOf(start));
				tmpParams.put("end", String.valueOf(end));
				return tmpParams;
			}
		}, listener, new IDataParser<HPointResult>() {
			@Override
			public HPointResult parse(JSONObject obj) {
				return new HPointResult(obj);
			}
		});
	}
}
