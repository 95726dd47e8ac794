package com.cylaza.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The vivo ids read by App.onCreate, and the union SDK's missed-order calls.
 */
public class VivoUnionHelper {
	private static final String TAG = "VivoUnionHelper";
	public static String APP_ID = "";
	public static String APP_KEY = "";
	public static String CP_ID = "";

	public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
		VivoUnionSDK.registerMissOrderEventHandler(context, handler);
	}

	public static void queryMissOrderResult(String openid) {
		VivoUnionSDK.queryMissOrderResult(openid);
	}

	public static void reportOrderComplete(String transNo) {
		reportOrderComplete(transNo, false);
	}

	/**
	 * @param missOrder true where the order was found among the missed orders
	 */
	public static void reportOrderComplete(String transNo, boolean missOrder) {
		Log.i(TAG, "reportOrderComplete " + transNo + (missOrder ? " (missed order)" : ""));
		VivoUnionSDK.reportOrderComplete(transNo);
	}
}
