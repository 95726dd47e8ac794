/*
 * This stub builds a local placeholder for its dialog on load and fetches nothing, whereas the
 * vivo ad SDK requests interstitial ads over the network.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for the vivo ad SDK's interstitial: shows a placeholder in a dialog, as a video where loaded as one. */
public class UnifiedVivoInterstitialAd extends BaseAd {
	private final UnifiedVivoInterstitialAdListener listener;
	private MediaListener mediaListener;
	private boolean video;

	public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
		super(activity, params);
		this.listener = listener;
	}

	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	public void loadVideoAd() {
		video = true;
		loadAd();
	}

	@Override
	protected void onLoadFailed(VivoAdError error) {
		listener.onAdFailed(error);
	}

	@Override
	protected void onLoaded() {
		view = new AdView(activity, "关闭", 240) {
			@Override
			protected void onAdShow() {
				listener.onAdShow();
			}

			@Override
			protected void onAdClick() {
				listener.onAdClick();
			}

			@Override
			protected void onAdClose() {
				UnifiedVivoInterstitialAd.this.destroy();
				listener.onAdClose();
			}
		};
		listener.onAdReady();
		if (video && mediaListener != null) {
			mediaListener.onVideoCached();
		}
	}

	public void showAd() {
		showInDialog(activity);
	}

	public void showVideoAd(Activity activity) {
		view.setMediaListener(mediaListener);
		showInDialog(activity);
	}
}
