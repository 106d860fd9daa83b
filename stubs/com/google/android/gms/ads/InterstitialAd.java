// Stand-in for Google Mobile Ads (not to be had here): a load reports loaded on the main thread,
// and show reports opened, then closed, as there is nothing to display.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(AdRequest request) {
        Log.d("InterstitialAd", "load " + adUnitId);
        mainHandler.post(this);
    }

    /** the load completes */
    @Override
    public void run() {
        loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** isLoaded */
    public boolean a() {
        return loaded;
    }

    /** show: a loaded ad shows once */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("InterstitialAd", "show " + adUnitId);
        if (listener != null) {
            listener.b();
            listener.d();
        }
    }
}
