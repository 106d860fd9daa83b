package com.example;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import usfly.flash.light.flashlight.R;

/**
 *  interstitial ad
 */
public class AdApplication extends Application {

    //request reused for interstitial loads
    private AdRequest adRequest;

    //android admob ad setup
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once and reused by every interstitial load.
        adRequest = new AdRequest.Builder().a();
    }

    /**
     * load on InterstitialAd  admob interstitial ad
     */
    public void loadInterstitialAd() {
        // Each call creates a new ad object and drops the reference to the previous one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.a(getString(R.string.ad_interstitial_unit_id)); //set ad unit id
        Log.d("ad load time", "start");

        interstitialAd.a(adRequest); // request for ad
    }
}
