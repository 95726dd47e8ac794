package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK's reward video listener. */
public interface UnifiedVivoRewardVideoAdListener {
	void onRewardVerify();
	void onAdReady();
	void onAdShow();
	void onAdFailed(VivoAdError error);
	void onAdClose();
	void onAdClick();
}
