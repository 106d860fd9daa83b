// Stand-in for Facebook Audience Network (not to be had here): a native ad. A load reports loaded
// on the main thread; its texts name the placement and its images are plain colours.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public final class p implements a_2, Runnable, View.OnClickListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private d listener;

    public p(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(d listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a() {
        Log.d("FacebookNative", "load " + placementId);
        mainHandler.post(this);
    }

    /** the load completes */
    @Override
    public void run() {
        if (listener != null) {
            listener.a(this);
        }
    }

    /** getAdIcon */
    public Drawable c() {
        return new ColorDrawable(0xFF1E88E5);
    }

    /** getAdCoverImage */
    public Drawable d() {
        return new ColorDrawable(0xFF90CAF9);
    }

    /** getAdTitle */
    public String e() {
        return "Ad " + placementId;
    }

    /** getAdBody */
    public String f() {
        return "Served by the stand-in ad network";
    }

    /** getAdCallToAction */
    public String g() {
        return "Open";
    }

    /** getAdSocialContext */
    public String h() {
        return "Sponsored";
    }

    /** downloadAndDisplayImage */
    public static void a(Drawable image, ImageView view) {
        view.setImageDrawable(image);
    }

    /** registerViewForInteraction: a click on the view is the ad's click */
    public void a(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.d("FacebookNative", "click " + placementId);
        if (listener != null) {
            listener.b(this);
        }
    }
}
