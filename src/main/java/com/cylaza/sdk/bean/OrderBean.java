/*
 * Immutable holder for one order and its paying role. VivoSign.createPayInfo copies orderId,
 * amount, productName, productDesc, notifyUrl and extInfo into the signed parameters, and it skips
 * any of them that is empty.
 */
package com.cylaza.sdk.bean;

/**
 * An order as VivoSign signs it; the amount is in fen.
 */
public class OrderBean {
	public final String orderId;
	public final String notifyUrl;
	public final String extInfo;
	public final String amount;
	public final String productName;
	public final String productDesc;
	/**
	 * VivoSign does not read roleInfo when it signs.
	 */
	public final RoleInfoBean roleInfo;

	public OrderBean(String orderId, String notifyUrl, String extInfo, String amount, String productName,
			String productDesc, RoleInfoBean roleInfo) {
		this.orderId = orderId;
		this.notifyUrl = notifyUrl;
		this.extInfo = extInfo;
		this.amount = amount;
		this.productName = productName;
		this.productDesc = productDesc;
		this.roleInfo = roleInfo;
	}
}
