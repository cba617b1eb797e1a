/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it has
 * only the members this app calls, and there is never an ad to show.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. Loading always reports an error to the listener: no ad is ever served. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Reports failure synchronously inside loadAd; the real SDK loads asynchronously and
            // reports later.
            listener.onError(this, new AdError());
        }
    }

    /** Never reached: there is no loaded ad to show. */
    public boolean show() {
        return false;
    }
}
