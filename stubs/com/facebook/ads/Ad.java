/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it has
 * only the members this app calls, and there is never an ad to show.
 */
package com.facebook.ads;

/** An ad, as handed to the listener callbacks. */
public interface Ad {
}
