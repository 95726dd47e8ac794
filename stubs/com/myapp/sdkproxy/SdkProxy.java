package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Stand-in for the host framework's proxy: the app info (app_info.json on the class path, from
 * stubs/), the user's agreement to the protocol, the launcher, and the host's receipt of a login.
 */
public class SdkProxy {
	private static final String TAG = "SdkProxy";
	static final String PREFS = "sdkproxy";
	static final String PRIVACY_AGREED = "privacy_agreed";
	private static JSONObject appInfo;

	private static JSONObject appInfo() {
		if (appInfo == null) {
			try (InputStream in = SdkProxy.class.getClassLoader().getResourceAsStream("app_info.json")) {
				appInfo = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				throw new IllegalStateException("app_info.json can't be read", e);
			}
		}
		return appInfo;
	}

	/** The value at path, its keys split on sep, as text (an object as its JSON); null when missing. */
	public static String getAppInfo(String sep, String path) {
		Object value = appInfo();
		for (String key : path.split(Pattern.quote(sep))) {
			value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		}
		return value == null ? null : value.toString();
	}

	public static void setAppInfo(String key, String value) {
		try {
			appInfo().put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static boolean isPrivacyAgreed(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PRIVACY_AGREED, false);
	}

	public static void openProtocol(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), requestCode);
	}

	public static String getLauncher(Context ctx) {
		return getAppInfo(".", "launcher");
	}

	public static String getPackageName() {
		return ActivityThread.currentApplication().getPackageName();
	}

	public static String getAppName() {
		Application app = ActivityThread.currentApplication();
		return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** A random int from min to max, both included. */
	public static int random(int min, int max) {
		return min + new Random().nextInt(max - min + 1);
	}

	public static void onLogin(Activity activity, String info) {
		Log.i(TAG, "onLogin " + info);
	}
}
