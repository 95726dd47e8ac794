package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;

/**
 * Stand-in part of the vivo ad SDK's ad objects: loads on the main looper, failing while the ad
 * SDK has not been inited or the pos id is empty; shows its placeholder view in a dialog.
 */
public abstract class BaseAd {
	protected final Activity activity;
	private final AdParams params;
	protected AdView view;
	private Dialog dialog;

	protected BaseAd(Activity activity, AdParams params) {
		this.activity = activity;
		this.params = params;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!VivoAdManager.getInstance().isInited()) {
					onLoadFailed(new VivoAdError(40002, "广告SDK未初始化"));
				} else if (TextUtils.isEmpty(params.getPositionId())) {
					onLoadFailed(new VivoAdError(40003, "广告位ID为空"));
				} else {
					onLoaded();
				}
			}
		});
	}

	protected abstract void onLoadFailed(VivoAdError error);

	protected abstract void onLoaded();

	protected void showInDialog(Activity owner) {
		dialog = new Dialog(owner);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (view != null) {
			view.destroy();
		}
	}
}
