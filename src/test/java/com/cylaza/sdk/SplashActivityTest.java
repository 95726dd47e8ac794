/*
 * Checks SplashActivity after the protocol screen. Agreement shows the splash ad and starts the
 * launcher after 5 s or on skip; refusal finishes without starting it; an empty app_id starts the
 * launcher at once.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test public void agreedShowsSplashAdThenStartsLauncherOnTimeOver() throws Exception {
		SplashActivity splash = new Host().splash(true);
		assertTrue(SdkProxy.isPrivacyAgreed(splash));
		ViewGroup container = splash.findViewById(ResourceUtil.getResourceId("R.id.splash_ad_container"));
		// The agreed splash holds one ad view in its container.
		assertEquals(1, container.getChildCount());
		// Back is consumed and changes nothing: there is no launcher at 4.9 s, the launcher starts
		// at 5 s, and the splash is finishing.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Host.idle(4900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Host.idle(100);
		Intent launcher = shadowOf(splash).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test public void skipStartsLauncherAtOnce() throws Exception {
		SplashActivity splash = new Host().splash(true);
		// The skip button starts the launcher without waiting.
		splash.findViewById(android.R.id.closeButton).performClick();
		assertEquals(BaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test public void refusedProtocolFinishesWithoutLauncher() throws Exception {
		SplashActivity splash = new Host().splash(false);
		assertFalse(SdkProxy.isPrivacyAgreed(splash));
		assertTrue(splash.isFinishing());
		// Even 10 s after a refusal, no launcher is started.
		Host.idle(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test public void noMediaIdStartsLauncherAtOnce() throws Exception {
		Host host = new Host();
		// With app_id empty, the launcher starts at once and the splash finishes.
		Host.vivo().put("app_id", "");
		SplashActivity splash = host.splash(true);
		assertEquals(BaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
