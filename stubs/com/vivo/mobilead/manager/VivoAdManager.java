package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK's manager: inited by a non-empty media id; nothing is fetched. */
public class VivoAdManager {
	private static VivoAdManager instance;
	private boolean inited;

	public static VivoAdManager getInstance() {
		if (instance == null) {
			instance = new VivoAdManager();
		}
		return instance;
	}

	public void init(Application application, VAdConfig config, VInitCallback callback) {
		inited = !TextUtils.isEmpty(config.getMediaId());
		if (inited) {
			callback.suceess();
		} else {
			callback.failed(new VivoAdError(40001, "媒体ID为空"));
		}
	}

	public boolean isInited() {
		return inited;
	}
}
