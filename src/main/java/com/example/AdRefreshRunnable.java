package com.example;

/**
 * Calls b() on the interstitial only when a() returns true.
 */
class AdRefreshRunnable implements Runnable {
    final FlashlightActivity activity;

    AdRefreshRunnable(FlashlightActivity activity) {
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
