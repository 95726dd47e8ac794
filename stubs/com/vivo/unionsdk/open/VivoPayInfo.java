package com.vivo.unionsdk.open;

import java.util.Map;

/** Stand-in for the union SDK's pay info: the signed order parameters, their signature and the payer's openid. */
public class VivoPayInfo {
	private final Map<String, String> params;
	private final String vivoSignature;
	private final String openId;

	public VivoPayInfo(Map<String, String> params, String vivoSignature, String openId) {
		this.params = params;
		this.vivoSignature = vivoSignature;
		this.openId = openId;
	}

	public String getParam(String name) {
		return params.get(name);
	}

	public String getVivoSignature() {
		return vivoSignature;
	}

	public String getOpenId() {
		return openId;
	}
}
