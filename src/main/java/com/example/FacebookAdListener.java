/*
 * Handles Facebook ad callbacks for FlashlightActivity. On error it logs the code and message to
 * analytics, sets facebookFailed and falls back to loadInterstitial. On load it reports the time
 * since the activity's startTime and shows the ad. The remaining callbacks log, and some hide the
 * ad loading view.
 */
package com.example;

import android.util.Log;
import android.view.View;

class FacebookAdListener implements com.facebook.ads.o {
    final FlashlightActivity activity;

    FacebookAdListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
        Log.e("facebook", "onError" + error.a() + ":" + error.b());
        AnalyticsTracker.getInstance(activity.getApplicationContext()).logEvent("InApp", "facebookRequest", "FaceBook Ad Request Error! code:" + error.a() + ":" + error.b());
        // AdMobListener reads this flag later to decide whether to start another interstitial
        // load.
        activity.facebookFailed = true;
        activity.loadInterstitial();
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        Log.e("facebook", "onAdLoaded");
        // Elapsed milliseconds since the request started, e.g. a startTime of 1000 and a load at
        // 3500 report 2500.
        AnalyticsTracker.getInstance(activity.getApplicationContext()).trackTiming("InApp", System.currentTimeMillis() - activity.startTime, "facebookRequest", "load facebookad time");
        activity.showFacebookAd();
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
        Log.e("facebook", "onAdClicked");
        activity.adLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void c(com.facebook.ads.a_2 ad) {
        Log.e("facebook", "onInterstitialDisplayed");
    }

    @Override
    public void d(com.facebook.ads.a_2 ad) {
        Log.e("facebook", "onInterstitialDismissed");
        activity.adLoadingView.setVisibility(View.GONE);
    }
}
