/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it has only
 * the members this app calls, and there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so isLoaded stays false and callers go on without it. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Drops the listener, so its callbacks never run, unlike the SDK's.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
