/*
 * Stand-in for the mobile ads SDK's full-screen ad, an ad service that is not served here:
 * nothing ever loads, so isLoaded answers false and show does nothing; no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
