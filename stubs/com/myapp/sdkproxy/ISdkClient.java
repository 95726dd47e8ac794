package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host framework's channel adapter base class: every call the host makes on an
 * adapter, with do-nothing defaults.
 */
public abstract class ISdkClient {
	public void onCreate(Application app) {}
	public void attachBaseContext(Application app, Context base) {}
	public void onCreate(Activity act) {}
	public void onPause(Activity act) {}
	public void onResume(Activity act) {}
	public void onDestroy() {}
	public void onStop() {}
	public void onRestart() {}
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onActive(Activity act) {}
	public void init(Activity act) {}
	public boolean isStartFromGameCenter() { return false; }
	public void startFromGameCenter(Activity act) {}
	public boolean isMusicEnable(Activity act) { return true; }
	public void onMoreGame(Activity act) {}
	public void onExit(Activity act, OnExitListener listener) {}
	public void pay(Activity act, String orderNo, PayOrder payOrder, OnPayListener listener) {}
	public void check_pay(Activity act, String orderNo, PayOrder payOrder, OnPayListener listener) {}
	public void loadBannerAd(Activity act, AdPosition position, OnAdListener listener) {}
	public boolean isBannerAdLoaded(Activity act) { return false; }
	public void showBannerAd(Activity act) {}
	public void hideBannerAd(Activity act) {}
	public void destroyBannerAd(Activity act) {}
	public void loadInterstitialAd(Activity act, OnAdListener listener) {}
	public boolean isInterstitialAdLoaded(Activity act) { return false; }
	public void showInterstitialAd(Activity act) {}
	public void destroyInterstitialAd(Activity act) {}
	public void loadRewardVideoAd(Activity act, OnAdListener listener) {}
	public boolean isRewardVideoAdLoaded(Activity act) { return false; }
	public void showRewardVideoAd(Activity act) {}
	public void destroyRewardVideoAd(Activity act) {}
}
