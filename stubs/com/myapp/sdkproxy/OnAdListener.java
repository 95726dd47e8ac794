package com.myapp.sdkproxy;

/** Stand-in for the host framework's ad listener: what the game hears of an ad. */
public interface OnAdListener {
	void onAdLoaded();
	void onAdFailed(String error);
	void onAdOpening();
	void onAdOpened();
	void onAdClosed();
	void onAdRewarded(String name, float amount);
}
