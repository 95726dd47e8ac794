/*
 * Drives SdkClient's banner, interstitial, native interstitial and reward video calls under
 * Robolectric, with Host playing the app, Android and the user, and a Host.Listener recording each
 * callback in order. Time moves only through Host.idle, so each delay the adapter keeps is checked
 * by asserting just before and just after it. Most checks read the listener's events or count the
 * adapter's "Ads" log lines. Every test builds its own Host first, which resets the static state.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.PayOrder;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The interstitial pos ids, in the order the adapter should rotate through them; nativeScreen
	 * also requires the pos_id extra to be one of them.
	 */
	private static final List<String> IDS = Arrays.asList("test0inter001", "test0inter002", "test0inter003");
	private final Host.Listener listener = new Host.Listener("ad");

	/**
	 * Resolves by resource name, so it needs a Host built first.
	 */
	private static ViewGroup banner(Activity game) {
		return game.findViewById(ResourceUtil.getResourceId("R.id.banner_ad_container"));
	}

	/** Closes the ad shown in the latest dialog with its close button. */
	private static void closeDialogAd() {
		// The ad is expected in the latest dialog, and that dialog must still be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(android.R.id.closeButton).performClick();
		Host.idle(0);
		assertFalse(dialog.isShowing());
	}

	/** The interstitial pos ids requested so far, checked to follow each other round the list. */
	private static List<String> interstitialIds() {
		List<String> ids = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			if (item.msg.startsWith("loadInterstitialAd ")) {
				String id = item.msg.substring("loadInterstitialAd ".length());
				if (!ids.isEmpty()) {
					// Each id must follow the previous one round the list: after test0inter003 at
					// index 2, (2 + 1) % 3 = 0 expects test0inter001.
					assertEquals(IDS.get((IDS.indexOf(ids.get(ids.size() - 1)) + 1) % IDS.size()), id);
				}
				ids.add(id);
			}
		}
		return ids;
	}

	@Test public void bannerLoadsAtBottomShowsHidesAndReloadsAfterClose() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadBannerAd(game, AdPosition.BOTTOM, listener);
		Host.idle(1000);
		assertTrue(host.client.isBannerAdLoaded(game));
		ViewGroup banner = banner(game);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// A loaded banner stays invisible until showBannerAd is called.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		host.client.showBannerAd(game);
		Host.idle(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		host.client.hideBannerAd(game);
		Host.idle(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		banner.findViewById(android.R.id.closeButton).performClick();
		// Nothing has reloaded 29 s after the ad's own close button, and one more second brings
		// the new banner, so the reload comes 30 s after the close.
		Host.idle(29000);
		assertFalse(host.client.isBannerAdLoaded(game));
		assertEquals(0, banner.getChildCount());
		Host.idle(1000);
		assertTrue(host.client.isBannerAdLoaded(game));
		// The reloaded banner reports onAdOpened with no second showBannerAd call.
		assertEquals("[onAdLoaded, onAdOpened, onAdClosed, onAdLoaded, onAdOpened]", listener.events.toString());
	}

	@Test public void bannerShowAskedBeforeReadyAppliesOnReady() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadBannerAd(game, AdPosition.TOP, listener);
		// Show is asked before the load finishes; the request is kept and applied once the banner
		// is ready, with TOP giving top, centred gravity.
		host.client.showBannerAd(game);
		Host.idle(1000);
		assertEquals(View.VISIBLE, banner(game).getVisibility());
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner(game).getLayoutParams()).gravity);
	}

	@Test public void interstitialShowsClosesAndReloadsTheNextId() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		assertTrue(host.client.isInterstitialAdLoaded(game));
		host.client.showInterstitialAd(game);
		Host.idle(0);
		closeDialogAd();
		// Closing uses the interstitial up, and within 3 s a new one is loaded.
		assertFalse(host.client.isInterstitialAdLoaded(game));
		Host.idle(3000);
		assertTrue(host.client.isInterstitialAdLoaded(game));
		// Two requests in all, and interstitialIds has checked that the second used the id after
		// the first.
		assertEquals(2, interstitialIds().size());
		assertEquals("[onAdLoaded, onAdOpened, onAdClosed, onAdLoaded]", listener.events.toString());
	}

	@Test public void videoInterstitialReportsCachedStartAndCompletion() throws Exception {
		Host host = new Host();
		// Host.vivo edits the settings before the adapter reads them: here the interstitial is a
		// video one, and the reward video pos id is empty.
		Host.vivo().put("video_interstitialad", "true").put("rewardvideoad_posid", "");
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		assertEquals(1, Host.logs("Ads", "onVideoCached"));
		host.client.showInterstitialAd(game);
		Host.idle(0);
		// One playback-start log line appears on show, and the completion line appears only after
		// the close.
		assertEquals(1, Host.logs("Ads", "视频开始播放"));
		closeDialogAd();
		assertEquals(1, Host.logs("Ads", "视频播放完成"));
		assertEquals("[onAdLoaded, onAdOpened, onAdClosed]", listener.events.toString());
	}

	/** The native interstitial screen that showInterstitialAd starts for result 3001. */
	private static ActivityController<NativeInterstitialActivity> nativeScreen(Activity game, boolean cached) {
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		// The fallback is the opposite of the expected value, so a missing "cached" extra fails
		// this check.
		assertEquals(cached, intent.getBooleanExtra("cached", !cached));
		assertTrue(IDS.contains(intent.getStringExtra("pos_id")));
		return Robolectric.buildActivity(NativeInterstitialActivity.class, intent).setup();
	}

	@Test public void cachedNativeInterstitialShowsOnItsScreenAndClosesWithTheAd() throws Exception {
		Host host = new Host();
		Host.vivo().put("native_interstitialad", "true");
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		host.client.showInterstitialAd(game);
		// With caching on, the ad is already there when the screen opens.
		NativeInterstitialActivity screen = nativeScreen(game, true).get();
		ViewGroup container = screen.findViewById(ResourceUtil.getResourceId("R.id.native_interstitial_ad_container"));
		assertEquals(1, container.getChildCount());
		assertEquals(View.GONE, screen.findViewById(ResourceUtil.getResourceId("R.id.ll_loading")).getVisibility());
		container.findViewById(android.R.id.closeButton).performClick();
		Host.idle(500);
		assertTrue(screen.isFinishing());
		// Robolectric does not deliver the screen's result to the game, so the test passes the
		// request code and a cancel to the client itself; the interstitial then counts as unloaded
		// and reloads within 3 s.
		host.client.onActivityResult(Ads.REQ_CODE_INTERSTITIAL, Activity.RESULT_CANCELED, null);
		assertFalse(host.client.isInterstitialAdLoaded(game));
		Host.idle(3000);
		assertEquals("[onAdLoaded, onAdOpened, onAdClosed, onAdLoaded]", listener.events.toString());
		assertEquals(2, interstitialIds().size());
	}

	@Test public void uncachedNativeInterstitialLoadsOnItsScreenAndClosesOnResumeAfterClick() throws Exception {
		Host host = new Host();
		// With caching off, the screen loads its own ad, hence the second onAdLoaded.
		Host.vivo().put("native_interstitialad", "true").put("cache_interstitialad", "false");
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		assertTrue(host.client.isInterstitialAdLoaded(game));
		host.client.showInterstitialAd(game);
		ActivityController<NativeInterstitialActivity> screen = nativeScreen(game, false);
		Host.idle(0);
		// A click on the ad, then a pause and resume as when the user returns, finishes the screen
		// within 500 ms.
		screen.get().findViewById(android.R.id.text1).performClick();
		screen.pause().resume();
		Host.idle(500);
		assertTrue(screen.get().isFinishing());
		assertEquals("[onAdLoaded, onAdLoaded, onAdOpened, onAdOpening]", listener.events.toString());
	}

	@Test public void nativeInterstitialScreenClosesWhenItsAdFails() throws Exception {
		Host host = new Host();
		Host.vivo().put("native_interstitialad", "true").put("cache_interstitialad", "false");
		// Started through game(null), without the splash and protocol, the screen's own load fails
		// and the screen finishes within 500 ms.
		Activity game = host.game(null);
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		host.client.showInterstitialAd(game);
		ActivityController<NativeInterstitialActivity> screen = nativeScreen(game, false);
		Host.idle(500);
		assertTrue(screen.get().isFinishing());
		assertEquals("[onAdLoaded, onAdFailed]", listener.events.toString());
	}

	@Test public void failedLoadsRetryRotatingIdsInASplitOf30sAndBannerIn30s() throws Exception {
		Host host = new Host();
		Activity game = host.game(null);
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		assertEquals(1, interstitialIds().size());
		// Still one request at 10.9 s. The 200 ms below crosses the second request, about 10 s
		// after the first fails, that is 30 s split over three ids; by 21.1 s all three ids have
		// been tried.
		Host.idle(9900);
		assertEquals(1, interstitialIds().size());
		Host.idle(200);
		Host.idle(10000);
		assertEquals(IDS.size(), interstitialIds().size());
		assertEquals(IDS.size(), listener.events.size());
		Host.idle(10000);
		// The test never calls loadBannerAd, yet by 31.1 s the log holds two banner loads, the
		// second being the retry 30 s after the first.
		assertEquals(2, Host.logs("Ads", "loadBannerAd"));
	}

	@Test public void interstitialIsNotShownWhileShowingOrPaying() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(3000);
		host.client.showInterstitialAd(game);
		Host.idle(0);
		// A second show while the first dialog is up is ignored, so only one dialog is ever shown.
		host.client.showInterstitialAd(game);
		Host.idle(0);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		closeDialogAd();
		Host.idle(3000);
		// With this pay answer, which PayTest shows ending in a missed-order success, the show
		// after pay returns adds no event even though the interstitial is loaded.
		VivoUnionSDK.payAnswer = -100;
		host.pay(game, new PayOrder("order1", "宝石", "60颗宝石", 600));
		assertTrue(host.client.isInterstitialAdLoaded(game));
		host.client.showInterstitialAd(game);
		Host.idle(0);
		assertEquals("[onAdLoaded, onAdOpened, onAdClosed, onAdLoaded]", listener.events.toString());
	}

	@Test public void rewardVideoRewardsClosesAndReloads() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadRewardVideoAd(game, listener);
		Host.idle(1000);
		assertTrue(host.client.isRewardVideoAdLoaded(game));
		host.client.showRewardVideoAd(game);
		Host.idle(0);
		closeDialogAd();
		Host.idle(60000);
		assertTrue(host.client.isRewardVideoAdLoaded(game));
		// The reward name is empty and the amount 0.0, so "onAdRewarded " + "" + " " + 0.0 gives
		// the two spaces.
		assertEquals("[onAdLoaded, onAdRewarded  0.0, onAdClosed, onAdLoaded]", listener.events.toString());
	}

	@Test public void rewardVideoReloadWaitsOutTheMinuteSinceReadyOr3sAfterIt() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadRewardVideoAd(game, listener);
		Host.idle(21000);
		host.client.showRewardVideoAd(game);
		Host.idle(0);
		closeDialogAd();
		Host.idle(39000);
		// Closed at 21 s, this ad had been ready since the first second, so there is no new one at
		// 60 s and there is one by 62 s.
		assertFalse(host.client.isRewardVideoAdLoaded(game));
		Host.idle(2000);
		assertTrue(host.client.isRewardVideoAdLoaded(game));
		Host.idle(60000);
		host.client.showRewardVideoAd(game);
		Host.idle(0);
		closeDialogAd();
		// The second close, at 122 s, is long past a minute since ready, so the 3 s rule applies:
		// none at 2.5 s, one by 3.5 s.
		Host.idle(2500);
		assertFalse(host.client.isRewardVideoAdLoaded(game));
		Host.idle(1000);
		assertTrue(host.client.isRewardVideoAdLoaded(game));
	}

	@Test public void pausedLoadsWait30sAtATimeUntilResumeAndDestroyTakesBannerDown() throws Exception {
		Host host = new Host();
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		host.client.loadBannerAd(game, AdPosition.BOTTOM, null);
		Host.idle(1000);
		host.client.showInterstitialAd(game);
		Host.idle(0);
		closeDialogAd();
		host.client.onPause(game);
		// While paused, the reload is held: 63 s later there is still only the first interstitial
		// request.
		Host.idle(63000);
		assertEquals(1, interstitialIds().size());
		host.client.onResume(game);
		// After resume, the held reload goes out within 30 s, because the paused wait is checked
		// again every 30 s.
		Host.idle(30000);
		assertEquals(2, interstitialIds().size());
		assertEquals(1, banner(game).getChildCount());
		host.client.onDestroy();
		// onDestroy takes the banner view out of its container.
		assertEquals(0, banner(game).getChildCount());
	}

	@Test public void emptyPosIdRequestsNothing() throws Exception {
		Host host = new Host();
		Host.vivo().put("interstitialad_posid", "");
		Activity game = host.start();
		host.client.loadInterstitialAd(game, listener);
		Host.idle(1000);
		// An empty pos id is logged and ends the load, with no request and no callback.
		assertEquals(1, Host.logs("Ads", "interstitial pos id is null"));
		assertTrue(interstitialIds().isEmpty());
		assertTrue(listener.events.isEmpty());
	}
}
