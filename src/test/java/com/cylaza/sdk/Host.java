package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ProtocolActivity;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.BaseActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the host's, Android's and the user's part for the tests and the example: the host creates
 * SdkClient, Android launches the splash and the host's launcher activity.
 */
class Host {
	final SdkClient client = new SdkClient();
	Activity game;

	/** A new process: the adapter's and the stand-ins' static state as at a cold start, then SdkClient.onCreate(app). */
	Host() throws Exception {
		set(Ads.class, "_this", null);
		set(App.class, "isVivoGameCenter", false);
		set(App.class, "isAlertDialogShowing", false);
		set(Pay.class, "_transNo", "");
		set(Pay.class, "isPaying", false);
		((List<?>) get(Pay.class, "missOrders")).clear();
		set(SdkProxy.class, "appInfo", null);
		set(VivoAdManager.class, "instance", null);
		App.vivo_openid = "";
		VivoUnionSDK.payAnswer = -1;
		client.onCreate(RuntimeEnvironment.getApplication());
	}

	/** The host's vivo settings, to change before the adapter reads them. */
	static JSONObject vivo() throws Exception {
		SdkProxy.getAppInfo(".", "launcher");
		JSONObject info = (JSONObject) get(SdkProxy.class, "appInfo");
		return info.getJSONObject("config").getJSONObject("ability").getJSONObject("fee").getJSONObject("vivo");
	}

	/** Android launches the splash; the user answers the host's protocol screen. */
	SplashActivity splash(boolean agree) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent protocolIntent = shadowOf(splash).getNextStartedActivity();
		Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, protocolIntent).setup().get();
		protocol.findViewById(agree ? android.R.id.button1 : android.R.id.button2).performClick();
		shadowOf(splash).receiveResult(protocolIntent, shadowOf(protocol).getResultCode(), null);
		idle(0);
		return splash;
	}

	/** The splash agreed and let run to the launcher, which the host then starts as the game. */
	Activity start() throws Exception {
		SplashActivity splash = splash(true);
		idle(5000);
		return game(shadowOf(splash).getNextStartedActivity());
	}

	/** The host's launcher activity: init, onCreate, onResume. */
	Activity game(Intent intent) {
		game = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		client.init(game);
		client.onCreate(game);
		client.onResume(game);
		return game;
	}

	/** The game pays the order and waits for the listener's answer. */
	String pay(Activity game, PayOrder order) throws Exception {
		final Listener listener = new Listener("pay");
		client.pay(game, "payId1", order, listener);
		await(() -> !listener.events.isEmpty());
		return listener.events.toString();
	}

	/** Runs what is due now, then lets the time pass. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for work handed on from other threads. */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle(0);
			Thread.sleep(10);
		}
	}

	/** How many of the tag's log lines contain the text. */
	static int logs(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			n += item.msg.contains(text) ? 1 : 0;
		}
		return n;
	}

	static Object get(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The game's listeners: each callback becomes an event, and a log line. */
	static class Listener implements OnAdListener, OnPayListener, OnExitListener {
		final String name;
		final List<String> events = new ArrayList<>();

		Listener(String name) {
			this.name = name;
		}

		private void on(String event) {
			events.add(event);
			Log.i("Host", name + " " + event);
		}

		@Override public void onAdLoaded() { on("onAdLoaded"); }
		@Override public void onAdFailed(String error) { on("onAdFailed"); }
		@Override public void onAdOpening() { on("onAdOpening"); }
		@Override public void onAdOpened() { on("onAdOpened"); }
		@Override public void onAdClosed() { on("onAdClosed"); }
		@Override public void onAdRewarded(String name, float amount) { on("onAdRewarded " + name + " " + amount); }
		@Override public void onPaySuccess() { on("onPaySuccess"); }
		@Override public void onPayCanceled() { on("onPayCanceled"); }
		@Override public void onPayFailure(int code, String message) { on("onPayFailure " + code + " " + message); }
		@Override public void onExitConfirm() { on("onExitConfirm"); }
	}
}
