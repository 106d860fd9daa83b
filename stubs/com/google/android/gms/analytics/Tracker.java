// Stand-in for Google Analytics (not to be had here): writes each hit to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** send */
    public void a(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + hit);
    }
}
