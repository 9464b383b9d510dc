/*
 * Builds the URL of the view endpoint for a time window without sending any request, using the
 * ".ppg" device id and a checksum derived from start and end.
 */
package com.calnora.heartlab.heartlab.network;

import android.content.Context;

import com.calnora.heartlab.utils.AndroidId;
import com.calnora.heartlab.utils.LogEx;
import com.calnora.utils.network.NetworkDataEngine;

public class HViewEngine extends NetworkDataEngine{
	public HViewEngine(Context context){
		super(context);
	}

	public static String getHViewUrl(Context context, long start, long end){
		// The checksum multiplies the last four decimal digits of each time; for example, start
		// 1234567 and end 1239999 give 4567 * 9999 = 45665433.
		long checksum = (start % 10000) * (end % 10000);
		String androidId = AndroidId.getDeviceId(context) + ".ppg";
		LogEx.i("-----URL------", UrlFactory.getHViewUrl(androidId, start, end, checksum));
		return UrlFactory.getHViewUrl(androidId, start, end, checksum);
	}
}
