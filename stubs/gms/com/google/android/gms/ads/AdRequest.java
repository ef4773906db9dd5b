// Stand-in for Google Mobile Ads' ad request: there is no ad server, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			// Test devices only matter to a real ad server.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
