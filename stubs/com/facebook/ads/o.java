// Stand-in for Facebook Audience Network (not to be had here): the callbacks of an interstitial.
package com.facebook.ads;

public interface o extends d {

    /** onInterstitialDisplayed */
    void c(a_2 ad);

    /** onInterstitialDismissed */
    void d(a_2 ad);
}
