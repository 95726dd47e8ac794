package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's exit prompt callback. */
public interface VivoExitCallback {
	void onExitCancel();
	void onExitConfirm();
}
