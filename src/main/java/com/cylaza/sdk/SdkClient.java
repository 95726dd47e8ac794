/*
 * Forwards the host's lifecycle, payment and ad callbacks to the App, Pay and Ads components. Ads
 * is reached through its GET() instance and App and Pay through static calls. The
 * Application-level onCreate must run first: it stores the Application for getApp and gives
 * ResourceUtil its context. Lifecycle and init calls go to all three components, always in the
 * order App, Pay, Ads. Hooks with no component work fall back to the ISdkClient base behaviour.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

public class SdkClient extends ISdkClient {

	/**
	 * Returns the Application saved by onCreate(Application); it stays null until that call has
	 * run.
	 */
	public static Application getApp() {
		return _app;
	}

	private static Application _app;

	/**
	 * ResourceUtil gets its context before App.onCreate runs, so resource lookups made during App
	 * startup can resolve.
	 */
	@Override public void onCreate(Application app) {
		_app = app;
		ResourceUtil.setContext(app);
		App.onCreate(app);
	}

	@Override public void attachBaseContext(Application app, Context base) {
		super.attachBaseContext(app, base);
	}

	/**
	 * Each Activity lifecycle hook fans out to App, then Pay, then Ads; a new component needs a
	 * call added to every hook.
	 */
	@Override public void onCreate(Activity act) {
		App.onCreate(act);
		Pay.onCreate(act);
		Ads.GET().onCreate(act);

	}

	@Override public void onPause(Activity act) {
		App.onPause(act);
		Pay.onPause(act);
		Ads.GET().onPause(act);
	}

	@Override public void onResume(Activity act) {
		App.onResume(act);
		Pay.onResume(act);
		Ads.GET().onResume(act);
	}

	/**
	 * No Activity is passed here, so each component tears down from whatever state it kept itself.
	 */
	@Override public void onDestroy() {
		App.onDestroy();
		Pay.onDestroy();
		Ads.GET().onDestroy();
	}

	@Override public void onStop() {
		super.onStop();
	}

	@Override public void onRestart() {
		super.onRestart();
	}

	/**
	 * Only App sees new intents; Pay and Ads are not told.
	 */
	@Override public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		App.onNewIntent(intent);
	}

	/**
	 * Only Ads receives activity results, after the base class has handled them.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Ads.GET().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override public void onActive(Activity act) {
		super.onActive(act);
	}

	/**
	 * Separate from onCreate(Activity); it uses the same App, Pay, Ads order.
	 */
	@Override public void init(Activity act) {
		App.init(act);
		Pay.init(act);
		Ads.GET().init(act);
	}
	/**
	 * The answer comes entirely from App's state.
	 */
	@Override
	public boolean isStartFromGameCenter() {
		return App.isStartFromGameCenter();
	}

	@Override public void startFromGameCenter(Activity act) {
		App.startFromGameCenter(act);
	}

	@Override public boolean isMusicEnable(Activity act) {
		return super.isMusicEnable(act);
	}

	@Override public void onMoreGame(Activity act) {
		super.onMoreGame(act);
	}

	@Override public void onExit(Activity act, final OnExitListener listener) {
		App.onExit(act, listener);
	}

	/**
	 * Order number, order and listener go unchanged to Pay; the outcome reaches the caller only
	 * through the listener.
	 */
	@Override public void pay(Activity act, String orderNo, PayOrder payOrder, final OnPayListener listener) {
		Pay.pay(act, orderNo, payOrder, listener);
	}

	/**
	 * Shares pay's arguments and listener-based reporting, but routes to Pay.check_pay.
	 */
	@Override public void check_pay(Activity act, String orderNo, PayOrder payOrder, final OnPayListener listener) {
		Pay.check_pay(act, orderNo, payOrder, listener);
	}

	/**
	 * Each ad method forwards to the shared Ads instance: load calls report through the listener,
	 * and the is…Loaded calls return the Ads answer directly.
	 */
	@Override public void loadBannerAd(Activity act, AdPosition position, OnAdListener listener) {
		Ads.GET().loadBannerAd(act, position, listener);
	}

	@Override public boolean isBannerAdLoaded(Activity act) {
		return Ads.GET().isBannerAdLoaded(act);
	}

	@Override public void showBannerAd(Activity act) {
		Ads.GET().showBannerAd(act);
	}

	@Override public void hideBannerAd(Activity act) {
		Ads.GET().hideBannerAd(act);
	}

	@Override public void destroyBannerAd(Activity act) {
		Ads.GET().destroyBannerAd(act);
	}

	@Override public void loadInterstitialAd(Activity act, OnAdListener listener) {
		Ads.GET().loadInterstitialAd(act, listener);
	}

	@Override public boolean isInterstitialAdLoaded(Activity act) {
		return Ads.GET().isInterstitialAdLoaded(act);
	}

	@Override public void showInterstitialAd(Activity act) {
		Ads.GET().showInterstitialAd(act);
	}

	@Override public void destroyInterstitialAd(Activity act) {
		Ads.GET().destroyInterstitialAd(act);
	}

	@Override public void loadRewardVideoAd(Activity act, OnAdListener listener) {
		Ads.GET().loadRewardVideoAd(act, listener);
	}

	@Override public boolean isRewardVideoAdLoaded(Activity act) {
		return Ads.GET().isRewardVideoAdLoaded(act);
	}

	@Override public void showRewardVideoAd(Activity act) {
		Ads.GET().showRewardVideoAd(act);
	}

	@Override public void destroyRewardVideoAd(Activity act) {
		Ads.GET().destroyRewardVideoAd(act);
	}

}
