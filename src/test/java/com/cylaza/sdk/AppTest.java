/*
 * Checks SdkClient's app-level behaviour under Robolectric: what the app start reads, the provider
 * set at game init, login after the agreement, the alert after a cancelled login, starts from the
 * game center, and the exit dialog. Each test first builds a Host, which resets static state and
 * calls SdkClient.onCreate with the application.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cylaza.sdk.utils.ResourceUtil;
import com.cylaza.sdk.utils.VivoUnionHelper;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test public void appStartReadsIdsAndResources() throws Exception {
		new Host();
		assertEquals(RuntimeEnvironment.getApplication(), SdkClient.getApp());
		// The ids come from the host's vivo settings; a resource name resolving to a non-zero id
		// shows that ResourceUtil has its context.
		assertEquals("105000001", VivoUnionHelper.APP_ID);
		assertEquals("teqo1zzsjbq0urdr9bw9alw5sie3acgr", VivoUnionHelper.APP_KEY);
		assertEquals("test0cpid0000001", VivoUnionHelper.CP_ID);
		assertNotEquals(0, ResourceUtil.getResourceId("R.layout._activity_banner"));
	}

	@Test public void gameInitSetsProvider() throws Exception {
		Host host = new Host();
		// The provider is unset after the app start and becomes "vivo" once game(null) has run
		// init on the launcher activity.
		assertEquals(null, SdkProxy.getAppInfo(".", "provider"));
		host.game(null);
		assertEquals("vivo", SdkProxy.getAppInfo(".", "provider"));
	}

	@Test public void loginAfterAgreementHandsHostTheOpenid() throws Exception {
		Host host = new Host();
		host.start();
		// Login comes 3000 ms after the game starts: there is no openid at 2999 ms and there is
		// one at 3000 ms, which is then handed to the host as provider and userId JSON.
		Host.idle(2999);
		assertEquals("", App.vivo_openid);
		Host.idle(1);
		assertFalse(App.vivo_openid.isEmpty());
		assertEquals(1, Host.logs("SdkProxy", "{\"provider\":\"vivo\",\"userId\":\"" + App.vivo_openid + "\"}"));
	}

	@Test public void loginCancelledAsksAgainAndItsButtonLogsIn() throws Exception {
		// Without the splash, login is cancelled and an alert asks again; its positive button
		// tries once more, which is cancelled again and leaves the openid empty.
		new Host().game(null);
		Host.idle(3500);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(1, Host.logs("App", "onVivoAccountLoginCancel"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(500);
		assertEquals(2, Host.logs("App", "onVivoAccountLoginCancel"));
		assertEquals("", App.vivo_openid);
	}

	@Test public void gameCenterStartOpensGameCenter() throws Exception {
		Host host = new Host();
		// The fromPackage extra marks a game-center start; starting from it opens the game
		// center's jump uri with this package in privilege_start_uri and finishes the game.
		Activity game = host.game(new Intent().putExtra("fromPackage", "com.vivo.game"));
		assertTrue(host.client.isStartFromGameCenter());
		host.client.startFromGameCenter(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("vivogame://game.vivo.com/openjump", intent.getDataString());
		assertEquals("game://com.cylaza.sdk", intent.getStringExtra("privilege_start_uri"));
		assertTrue(game.isFinishing());
	}

	@Test public void otherPackageIsNoGameCenterStartUntilNewIntent() throws Exception {
		Host host = new Host();
		host.game(new Intent().putExtra("fromPackage", "com.other.app"));
		assertFalse(host.client.isStartFromGameCenter());
		// onNewIntent reads fromPackage again, so a later intent can turn the game-center start
		// on.
		host.client.onNewIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
		assertTrue(host.client.isStartFromGameCenter());
	}

	@Test public void exitConfirmReachesListenerHalfASecondLaterAndCancelDoesNothing() throws Exception {
		Host host = new Host();
		Activity game = host.game(null);
		Host.Listener listener = new Host.Listener("exit");
		host.client.onExit(game, listener);
		// Cancelling calls nothing. Confirming reaches the listener after about 500 ms: there is
		// nothing at 400 ms and the event is there by 600 ms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(1000);
		host.client.onExit(game, listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(400);
		assertTrue(listener.events.isEmpty());
		Host.idle(200);
		assertEquals("[onExitConfirm]", listener.events.toString());
	}
}
