// Stand-in for Facebook Audience Network (not to be had here): an interstitial. A load reports
// loaded on the main thread; show reports displayed, then dismissed, as there is nothing to display.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class h implements a_2, Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private o listener;
    private boolean loaded;

    public h(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(o listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a() {
        Log.d("FacebookInterstitial", "load " + placementId);
        mainHandler.post(this);
    }

    /** the load completes */
    @Override
    public void run() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** isAdLoaded */
    public boolean b() {
        return loaded;
    }

    /** show: a loaded ad shows once */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("FacebookInterstitial", "show " + placementId);
        if (listener != null) {
            listener.c(this);
            listener.d(this);
        }
    }
}
