/*
 * Showing the placeholder posts onAdTimeOver on the main looper 5000 ms later; a skip (onAdClose)
 * or destroy removes that pending post.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK's splash: a full placeholder with a skip button; time is over 5 s after it shows. */
public class UnifiedVivoSplashAd extends BaseAd {
	private final UnifiedVivoSplashAdListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeOver = new Runnable() {
		@Override
		public void run() {
			listener.onAdTimeOver();
		}
	};

	public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
		super(activity, params);
		this.listener = listener;
	}

	@Override
	protected void onLoadFailed(VivoAdError error) {
		listener.onAdFailed(error);
	}

	@Override
	protected void onLoaded() {
		view = new AdView(activity, "跳过", 0) {
			@Override
			protected void onAdShow() {
				listener.onAdShow();
				handler.postDelayed(timeOver, 5000);
			}

			@Override
			protected void onAdClick() {
				listener.onAdClick();
			}

			@Override
			protected void onAdClose() {
				handler.removeCallbacks(timeOver);
				listener.onAdSkip();
			}
		};
		listener.onAdReady(view);
	}

	@Override
	public void destroy() {
		handler.removeCallbacks(timeOver);
		super.destroy();
	}
}
