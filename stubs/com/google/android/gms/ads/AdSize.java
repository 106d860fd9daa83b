// Stand-in for Google Mobile Ads (not to be had here): a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** medium rectangle */
    public static final AdSize c = new AdSize(300, 250);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
