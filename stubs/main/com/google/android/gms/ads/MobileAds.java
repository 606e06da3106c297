/*
 * Stand-in for Google Mobile Ads (not served by any registry here): no network, a plain placeholder
 * ad served at once, members named as this app calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /** Initialises the SDK: nothing to do without a network. */
    public static void initialize(Context context, String appId) {
    }
}
