/*
 * Stand-in for Google Mobile Ads (not served by any registry here): no network, a plain placeholder
 * ad served at once, members named as this app calls them.
 */
package com.google.android.gms.ads;

/** Hears an ad's events: j() when it has loaded, f() when it was closed. */
public abstract class AdListener {
    public void j() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
