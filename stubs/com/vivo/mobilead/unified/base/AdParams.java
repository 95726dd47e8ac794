package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad request: the pos id. The stand-in shows the same placeholder
 * whatever the other settings ask for.
 */
public class AdParams {
	private final String positionId;

	private AdParams(String positionId) {
		this.positionId = positionId;
	}

	public String getPositionId() {
		return positionId;
	}

	public static class Builder {
		private final String positionId;

		public Builder(String positionId) {
			this.positionId = positionId;
		}

		public Builder setFetchTimeout(int millis) {
			return this;
		}

		public Builder setSplashOrientation(int orientation) {
			return this;
		}

		public Builder setRefreshIntervalSeconds(int seconds) {
			return this;
		}

		public Builder setVideoPolicy(int policy) {
			return this;
		}

		public Builder setNativeExpressWidth(int widthDp) {
			return this;
		}

		public AdParams build() {
			return new AdParams(positionId);
		}
	}
}
