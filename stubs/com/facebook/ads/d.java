// Stand-in for Facebook Audience Network (not to be had here): the callbacks of an ad.
package com.facebook.ads;

public interface d {

    /** onError */
    void a(a_2 ad, c error);

    /** onAdLoaded */
    void a(a_2 ad);

    /** onAdClicked */
    void b(a_2 ad);
}
