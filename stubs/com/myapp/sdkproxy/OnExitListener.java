package com.myapp.sdkproxy;

/** Stand-in for the host framework's exit listener. */
public interface OnExitListener {
	void onExitConfirm();
}
