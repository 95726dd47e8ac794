package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's account callback. */
public interface VivoAccountCallback {
	void onVivoAccountLogin(String openid, String openidToken, String vaid);
	void onVivoAccountLogout(int code);
	void onVivoAccountLoginCancel();
}
