/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it has only
 * the members this app calls, and there is never an ad to show.
 */
package com.google.android.gms.ads;

/** Callbacks of an InterstitialAd; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
