/*
 * Builds every endpoint URL of the app as https with a shared base. The host comes from the
 * heartlab.server system property or the built-in default, and the path names the endpoint. Each
 * URL starts with an optional "version" and a fixed "dev=android" query parameter, followed by the
 * endpoint's own parameters. Uri.Builder percent-encodes the values passed to
 * appendQueryParameter, so raw strings such as a feedback message can be passed straight in.
 */
package com.calnora.heartlab.heartlab.network;

import android.net.Uri;
import android.text.TextUtils;

import com.calnora.heartlab.heartlab.model.User;

public class UrlFactory {
	// The default; the system property heartlab.server (host:port) points the app elsewhere.
	private static final String URL_BASE = "203.0.113.10:7001";

	private static final String H_POINT = "/hpoint";
	private static final String H_RECORD = "/hrecord";
	private static final String H_UPDATE = "/hupdate";
	private static final String H_VIEW = "/hview";
	private static final String USER_UPDATE = "/user_update";
	private static final String USER_GET = "/user_info";
	private static final String FEEDBACK = "/feedback";

	/**
	 * Shared across all calls; it stays null until a UrlFactory is constructed, so URLs built
	 * before that carry no version parameter.
	 */
	private static String mVersion;
	/**
	 * Constructing an instance only sets the static version for every later URL; an empty or null
	 * version becomes "1.0".
	 */
	public UrlFactory(String version){
		UrlFactory.mVersion = TextUtils.isEmpty(version) ? "1.0" : version;
	}


	private static Uri.Builder getCommonUriBuilder(String path){
		// encodedAuthority takes the host:port text as it is, without encoding, so the property
		// value must already be a valid authority.
		Uri.Builder builder = new Uri.Builder().scheme("https").encodedAuthority(System.getProperty("heartlab.server", URL_BASE))
                .path(path);
		if (!TextUtils.isEmpty(mVersion))
			builder.appendQueryParameter("version", mVersion);
		builder.appendQueryParameter("dev", "android");
		return builder;
	}

	public static String getHRecordUrl(String id, String start, String end, String ppgMode, String version, String dev, String verDev){
		// The endpoint's own "dev" parameter is appended after the common "dev=android", so this
		// query holds two dev values.
		Uri.Builder builder = getCommonUriBuilder(H_RECORD).appendQueryParameter("id", id)
				.appendQueryParameter("start", start).appendQueryParameter("end", end)
				.appendQueryParameter("ppgmode", ppgMode).appendQueryParameter("ver", version)
				.appendQueryParameter("dev", dev).appendQueryParameter("ver_der", verDev);
		return builder.build().toString();
	}

	public static String getHPointUrl(String id, long start, long end){
		Uri.Builder builder = getCommonUriBuilder(H_POINT).appendQueryParameter("id", id)
				.appendQueryParameter("start", String.valueOf(start)).appendQueryParameter("end", String.valueOf(end));
		return builder.build().toString();
	}

	/**
	 * user must not be null, because its gender, born and ami values are read directly.
	 */
	public static String getUpdateUserUrl(String id, User user){
		Uri.Builder builder = getCommonUriBuilder(USER_UPDATE).appendQueryParameter("id", id)
				.appendQueryParameter("gender", String.valueOf(user.getGender()))
				.appendQueryParameter("born", user.getBorn())
				.appendQueryParameter("ami", String.valueOf(user.getAmi()));
		return builder.build().toString();
	}

	public static String getHUpdateUrl(String id){
		Uri.Builder builder = getCommonUriBuilder(H_UPDATE).appendQueryParameter("id", id)
				.appendQueryParameter("ppgmode", "y");
		return builder.build().toString();
	}

	public static String getHViewUrl(String id, long start, long end, long checksum){
		Uri.Builder builder = getCommonUriBuilder(H_VIEW).appendQueryParameter("id", id)
				.appendQueryParameter("start", String.valueOf(start)).appendQueryParameter("end", String.valueOf(end))
				.appendQueryParameter("ppgmode", "true")
				.appendQueryParameter("checksum", String.valueOf(checksum));

		return builder.build().toString();
	}

	public static String getUserInfo(String id){
		Uri.Builder builder = getCommonUriBuilder(USER_GET).appendQueryParameter("id", id);
		return builder.build().toString();
	}

	/**
	 * Despite its name, this only builds the URL; the message travels as the "msg" query
	 * parameter.
	 */
	public static String sendFeedBack(String id, long tick, String msg){
		Uri.Builder builder = getCommonUriBuilder(FEEDBACK).appendQueryParameter("id", id)
				.appendQueryParameter("tick", String.valueOf(tick)).appendQueryParameter("msg", msg);
		return builder.build().toString();
	}
}
