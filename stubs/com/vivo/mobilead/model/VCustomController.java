package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK's privacy controller: what the app lets the ad SDK use. */
public abstract class VCustomController {
	public boolean isCanUseLocation() {
		return true;
	}
}
