// Stand-in for Google Mobile Ads (not to be had here): an ad request, as its callers build it.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        /** addTestDevice: the stand-in serves no real ads, so every device is a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        /** build */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
