package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's init settings: whether the user has passed the privacy prompt. */
public class VivoConfigInfo {
	private boolean passPrivacy;

	public void setPassPrivacy(boolean passPrivacy) {
		this.passPrivacy = passPrivacy;
	}

	public boolean isPassPrivacy() {
		return passPrivacy;
	}
}
