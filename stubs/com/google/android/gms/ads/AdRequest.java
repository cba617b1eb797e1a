/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it has only
 * the members this app calls, and there is never an ad to show.
 */
package com.google.android.gms.ads;

/** A request for an ad. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
