// Stand-in for Google Mobile Ads (not to be had here): the callbacks of an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** onAdFailedToLoad */
    public void a(int errorCode) {
    }

    /** onAdLoaded */
    public void a() {
    }

    /** onAdOpened */
    public void b() {
    }

    /** onAdLeftApplication */
    public void c() {
    }

    /** onAdClosed */
    public void d() {
    }
}
