/*
 * Stand-in for the ad SDK's AdListener (the real SDK is not served here): see stubs/README.md.
 */
package com.google.android.gms.ads;

/**
 * Receives an ad's load, open, click and close; every method does nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
