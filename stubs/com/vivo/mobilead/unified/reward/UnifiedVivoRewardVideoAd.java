/*
 * Loads into a placeholder AdView whose close destroys the ad before firing onRewardVerify and
 * then onAdClose; showAd hands it to showInDialog.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdView;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for the vivo ad SDK's reward video: a placeholder in a dialog whose close rewards, then closes. */
public class UnifiedVivoRewardVideoAd extends BaseAd {
	private final UnifiedVivoRewardVideoAdListener listener;
	private MediaListener mediaListener;

	public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
		super(activity, params);
		this.listener = listener;
	}

	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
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
				UnifiedVivoRewardVideoAd.this.destroy();
				listener.onRewardVerify();
				listener.onAdClose();
			}
		};
		view.setMediaListener(mediaListener);
		listener.onAdReady();
		if (mediaListener != null) {
			mediaListener.onVideoCached();
		}
	}

	public void showAd(Activity activity) {
		showInDialog(activity);
	}
}
