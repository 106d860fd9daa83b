// Stand-in for Facebook Audience Network (not to be had here).
package com.facebook.ads;

public final class AdSettings {

    /** addTestDevice: the stand-in serves no real ads, so every device is a test device. */
    public static void a(String deviceHash) {
    }
}
