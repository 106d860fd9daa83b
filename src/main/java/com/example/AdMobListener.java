/*
 * Forwards AdMob listener callbacks to FlashlightActivity: some hide its ad loading view and
 * record the ad time in AppPrefs, and one retries the interstitial load when the activity's
 * facebookFailed flag is set.
 */
package com.example;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {
    final FlashlightActivity activity;

    AdMobListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
    }

    @Override
    public void a() {
        super.a();
        // When facebookFailed is false this callback starts no load of its own.
        if (activity.facebookFailed) {
            activity.loadInterstitial();
        }
    }

    @Override
    public void b() {
        Log.d("Ads", "onAdOpened");
        activity.adLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {
        activity.adLoadingView.setVisibility(View.GONE);
        AppPrefs.saveAdTime(activity.getApplicationContext());
    }
}
