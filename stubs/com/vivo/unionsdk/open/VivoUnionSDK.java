package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the vivo union SDK (sign-in, pay, missed orders, exit). No server: a local account
 * made once per app, orders kept in memory, and pay answers unpaid (-1) unless a test sets
 * payAnswer.
 */
public class VivoUnionSDK {
	private static final String TAG = "VivoUnionSDK";

	/** What payV2 answers for a valid order: -1 unpaid; only tests set 0 (paid) or -100 (pending). */
	public static int payAnswer = -1;

	private static String appId;
	private static boolean passPrivacy;
	private static String openId = "";
	private static VivoAccountCallback accountCallback;
	private static MissOrderEventHandler missOrderEventHandler;
	/** Paid orders not yet reported complete: trans no to the payer's openid. */
	private static final Map<String, String> paidOrders = new LinkedHashMap<>();

	public static void initSdk(Context ctx, String appId, boolean debug, VivoConfigInfo config) {
		VivoUnionSDK.appId = appId;
		passPrivacy = config.isPassPrivacy();
	}

	public static void onPrivacyAgreed(Context ctx) {
		passPrivacy = true;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	/** Signs in the stand-in account once privacy is passed; before that the login is cancelled. */
	public static void login(Activity activity) {
		if (!passPrivacy) {
			accountCallback.onVivoAccountLoginCancel();
			return;
		}
		SharedPreferences prefs = activity.getSharedPreferences("vivo_union_stub", Context.MODE_PRIVATE);
		if (!prefs.contains("openid")) {
			prefs.edit().putString("openid", UUID.randomUUID().toString().replace("-", "")).apply();
		}
		openId = prefs.getString("openid", "");
		accountCallback.onVivoAccountLogin(openId, UUID.randomUUID().toString(), "");
	}

	public static void exit(Activity activity, final VivoExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitConfirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExitCancel();
					}
				})
				.setCancelable(false)
				.show();
	}

	/** -3 for a missing or wrong parameter; else a new trans no with payAnswer. */
	public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
		if (appId == null || !appId.equals(info.getParam("appId"))
				|| TextUtils.isEmpty(info.getParam("cpOrderNumber"))
				|| !String.valueOf(info.getParam("orderAmount")).matches("[1-9][0-9]*")
				|| TextUtils.isEmpty(info.getVivoSignature())
				|| TextUtils.isEmpty(openId) || !openId.equals(info.getOpenId())) {
			callback.onVivoPayResult(-3, new OrderResultInfo(""));
			return;
		}
		String transNo = UUID.randomUUID().toString().replace("-", "");
		if (payAnswer == 0 || payAnswer == -100) {
			paidOrders.put(transNo, openId);
		}
		Log.i(TAG, "payV2 " + info.getParam("cpOrderNumber") + " -> " + transNo + " [" + payAnswer + "]");
		callback.onVivoPayResult(payAnswer, new OrderResultInfo(transNo));
	}

	public static void registerMissOrderEventHandler(Context ctx, MissOrderEventHandler handler) {
		missOrderEventHandler = handler;
	}

	/** Hands the handler the user's paid orders not yet reported complete. */
	public static void queryMissOrderResult(String openid) {
		List<OrderResultInfo> orders = new ArrayList<>();
		for (Map.Entry<String, String> order : paidOrders.entrySet()) {
			if (order.getValue().equals(openid)) {
				orders.add(new OrderResultInfo(order.getKey()));
			}
		}
		if (missOrderEventHandler != null) {
			missOrderEventHandler.process(orders);
		}
	}

	public static void reportOrderComplete(String transNo) {
		paidOrders.remove(transNo);
	}
}
