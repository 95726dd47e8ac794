/*
 * This stub builds a local placeholder view on load, where the vivo ad SDK requests banner ads
 * over the network.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK's banner: hands a placeholder view to onAdReady. */
public class UnifiedVivoBannerAd extends BaseAd {
	private final UnifiedVivoBannerAdListener listener;

	public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
		super(activity, params);
		this.listener = listener;
	}

	@Override
	protected void onLoadFailed(VivoAdError error) {
		listener.onAdFailed(error);
	}

	@Override
	protected void onLoaded() {
		view = new AdView(activity, "关闭", 50) {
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
				listener.onAdClose();
			}
		};
		listener.onAdReady(view);
	}
}
