package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's pay callback: 0 paid, -1 canceled, -100 pending, others failed. */
public interface VivoPayCallback {
	void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
