/*
 * Launch screen: shows the welcome layout, starts crash reporting, logs an open event and starts
 * loading the interstitial ad early. After 500 ms it hands off to FlashlightActivity through
 * WelcomeRunnable.
 */
package com.example;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import usfly.flash.light.flashlight.R;

/**
 *  welcome Activity
 */
public class WelcomeActivity extends AppCompatActivity {

    AdApplication appInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application class to be AdApplication or a subclass of it;
        // otherwise it throws ClassCastException.
        appInstance = (AdApplication) getApplicationContext();

        setContentView(R.layout.welcome);  //welcome page

        Fabric.with(this, new Crashlytics());

        AnalyticsTracker.getInstance(getApplicationContext()).logEvent("InApp", "OpenWelcomeActivity");

        appInstance.loadInterstitialAd(); //interstitial ad load in advance

         new Handler().postDelayed(new WelcomeRunnable(this), 500);  //delay 500 ms
    }
}
