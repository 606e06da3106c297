/*
 * Stand-in for Google Mobile Ads (not served by any registry here): no network, a plain placeholder
 * ad served at once, members named as this app calls them.
 */
package com.google.android.gms.ads;

/** Hears an ad's events: onAdLoaded() when it has loaded, onAdClosed() when it was closed. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
