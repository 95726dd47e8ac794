package com.cylaza.sdk.utils;

import android.text.TextUtils;

import com.cylaza.sdk.bean.OrderBean;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the pay info for VivoUnionSDK.payV2. The signature is the MD5 of the non-empty
 * parameters sorted by name as name=value joined with &amp;, then &amp; and the MD5 of the app key.
 */
public class VivoSign {

	public static VivoPayInfo createPayInfo(String openid, OrderBean order) throws Exception {
		Map<String, String> params = new TreeMap<>();
		put(params, "appId", VivoUnionHelper.APP_ID);
		put(params, "cpOrderNumber", order.orderId);
		put(params, "orderAmount", order.amount);
		put(params, "productName", order.productName);
		put(params, "productDesc", order.productDesc);
		put(params, "notifyUrl", order.notifyUrl);
		put(params, "extInfo", order.extInfo);
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			text.append(param.getKey()).append('=').append(param.getValue()).append('&');
		}
		text.append(md5(VivoUnionHelper.APP_KEY));
		return new VivoPayInfo(params, md5(text.toString()), openid);
	}

	private static void put(Map<String, String> params, String name, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(name, value);
		}
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
