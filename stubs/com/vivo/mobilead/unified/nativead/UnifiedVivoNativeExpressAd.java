/*
 * This stub readies a local placeholder view and fetches nothing; the vivo ad SDK requests ads
 * over the network.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK's native express ad: hands a placeholder VivoNativeExpressView to onAdReady. */
public class UnifiedVivoNativeExpressAd extends BaseAd {
	private final UnifiedVivoNativeExpressAdListener listener;

	public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
		super(activity, params);
		this.listener = listener;
	}

	@Override
	protected void onLoadFailed(VivoAdError error) {
		listener.onAdFailed(error);
	}

	@Override
	protected void onLoaded() {
		listener.onAdReady(new VivoNativeExpressView(activity) {
			@Override
			protected void onAdShow() {
				listener.onAdShow(this);
			}

			@Override
			protected void onAdClick() {
				listener.onAdClick(this);
			}

			@Override
			protected void onAdClose() {
				listener.onAdClose(this);
			}
		});
	}
}
