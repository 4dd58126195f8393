/*
 * Stand-in for the mobile ads SDK, an ad service that is not served here: a request that AdView
 * and InterstitialAd take and load nothing with.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
