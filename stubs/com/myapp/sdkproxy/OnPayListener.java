package com.myapp.sdkproxy;

/** Stand-in for the host framework's pay listener. */
public interface OnPayListener {
	void onPaySuccess();
	void onPayCanceled();
	void onPayFailure(int code, String message);
}
