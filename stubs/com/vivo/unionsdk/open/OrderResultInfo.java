package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's order result: the order's trans no. */
public class OrderResultInfo {
	private final String transNo;

	public OrderResultInfo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransNo() {
		return transNo;
	}
}
