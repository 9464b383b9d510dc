/*
 * Uploads a batch of HPoint samples to the upload endpoint as a single "point" form field and
 * parses the reply into an HUpdateResult. getPointsString serialises the points into a bracketed,
 * comma-separated list of each point's toString output.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.heartlab.model.HPoint;
import com.calnora.heartlab.heartlab.model.HUpdateResult;
import com.calnora.heartlab.utils.AndroidId;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.IDataParser;
import com.calnora.utils.network.NetworkDataEngine;
import com.calnora.utils.network.PostParams;
import com.calnora.utils.network.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HUpdateEngine extends NetworkDataEngine {
	private String TAG = "HUpdateEngine";
	public HUpdateEngine(Context context){
		super(context);
	}

	public void post(final List<HPoint> points, ResponseListener<HUpdateResult> listener){
		final String androidId = AndroidId.getDeviceId(context);
		// A null or empty list returns before any request is made, and the listener is not called,
		// so callers get no reply for an empty batch.
		if (points == null || points.size() == 0)
			return;

		LogEx.e(TAG, "HUpdateEngine post androidId=" + androidId);
		// Logs the getT values of the first and last point; reading them cannot fail because the
		// list was just checked to be non-empty.
		LogEx.e(TAG, "HUpdateEngine post point0 time=" + points.get(0).getT());
		LogEx.e(TAG, "HUpdateEngine post pointN time=" + points.get(points.size() - 1).getT());
		String url = UrlFactory.getHUpdateUrl(androidId);
		LogEx.i("@@@", url);
		postData(url, new PostParams() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> tmpParams = new HashMap<>();
				tmpParams.put("id", androidId);
				tmpParams.put("ppgmode", "y");
				tmpParams.put("point", getPointsString(points));
				return tmpParams;
			}
		}, listener, new IDataParser<HUpdateResult>() {
			@Override
			public HUpdateResult parse(JSONObject obj) {
				return new HUpdateResult(obj);
			}
		});
	}

	/**
	 * Example: points whose toString gives "a1" and "b2" build "[a1,b2,", and the last comma is
	 * deleted to give "[a1,b2]". An empty list leaves only "[" in the builder, so nothing is
	 * deleted and the result is "[]". A null list gives an empty string.
	 */
	protected String getPointsString(List<HPoint> points){
		if (points != null){
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for (HPoint point : points){
				sb.append(point.toString());
				sb.append(",");
			}
			if (sb.length() > 3)
				sb.deleteCharAt(sb.length() - 1);
			sb.append("]");
			return sb.toString();
		} else {
			return "";
		}
	}
}
