/*
 * Stand-in for Google Mobile Ads (not served by any registry here): no network, a plain placeholder
 * ad served at once, members named as this app calls them.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /** Adds a test device id: no ad is ever served from a network here. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
