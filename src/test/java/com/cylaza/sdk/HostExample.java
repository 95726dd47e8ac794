package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.PayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does what the host, Android and the user do, printing the adapter's log and each
 * callback the game receives. Left out of the test run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test public void run() throws Exception {
		ShadowLog.stream = System.out;
		// The host creates the adapter; Android launches the splash; the user agrees to the protocol.
		Host host = new Host();
		Activity game = host.start();
		host.client.loadBannerAd(game, AdPosition.BOTTOM, new Host.Listener("banner"));
		host.client.loadInterstitialAd(game, new Host.Listener("interstitial"));
		host.client.loadRewardVideoAd(game, new Host.Listener("reward video"));
		Host.idle(3000);

		host.client.showBannerAd(game);
		Host.idle(0);
		game.findViewById(ResourceUtil.getResourceId("R.id.banner_ad_container"))
				.findViewById(android.R.id.closeButton).performClick();
		host.client.showInterstitialAd(game);
		Host.idle(0);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
		host.client.showRewardVideoAd(game);
		Host.idle(0);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
		Host.idle(3000);

		host.pay(game, new PayOrder("order1", "宝石", "60颗宝石", 600));
		host.client.onExit(game, new Host.Listener("exit"));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(1000);
	}
}
