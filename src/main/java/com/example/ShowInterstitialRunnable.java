package com.example;

/**
 * Shows the AdMob interstitial once it has loaded.
 */
class ShowInterstitialRunnable implements Runnable {
    final FlashlightActivity activity;

    ShowInterstitialRunnable(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.interstitialAd.a())
        {
            activity.interstitialAd.b();
        }
    }
}
