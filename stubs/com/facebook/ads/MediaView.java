// Stand-in for Facebook Audience Network (not to be had here): shows a native ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(p ad) {
        setBackground(ad.d());
    }

    /** the stand-in has no video to play */
    public void setAutoplay(boolean autoplay) {
    }
}
