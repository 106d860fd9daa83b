/*
 * Sends analytics events and timings through one shared Tracker, and records a one-time install
 * event. Callers obtain the shared object from getInstance and then call logEvent. logEvent first
 * runs the install check, then sends the event with or without a label; trackTiming sends directly
 * without that check. The Tracker is built on first use from the held context and the app_tracker
 * XML resource, and the install flag lives in the default shared preferences.
 */
package com.example;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import usfly.flash.light.flashlight.R;

public class AnalyticsTracker {

    private Context context;

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static AnalyticsTracker instance;

    public AnalyticsTracker(Context ctx) {
        context = ctx;
    }

    public static AnalyticsTracker getInstance(Context ctx) {
        if (instance == null) {
            instance = new AnalyticsTracker(ctx);
        }
        return instance;
    }

    private static Tracker tracker;

    /**
     * Builds the tracker on the first call, and the static field keeps it for every later call.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.a(context);
            tracker = analytics.a(R.xml.app_tracker);
        }
        return tracker;
    }

    private void trackEventWithLabel(String category, String action, String label) {
        getTracker().a(new HitBuilders.EventBuilder().a(category).b(action).c(label).a());
    }

    private void trackEvent(String category, String action) {
        getTracker().a(new HitBuilders.EventBuilder().a(category).b(action).a());
    }

    /**
     * Unlike logEvent, this skips the install check.
     */
    public void trackTiming(String category, long value, String name, String label) {
        getTracker().a(new HitBuilders.TimingBuilder().b(category).a(value).a(name).c(label).a());
    }

    private void trackInstall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is written before the event is sent, so every later call skips this block and
        // the install event is sent once per preferences store.
        if (!prefs.getBoolean("tracked_install", false)) {
            prefs.edit().putBoolean("tracked_install", true).commit();
            Log.d("DEBUG", "track install");
            trackEvent("Statistics", "install");
        }
    }

    /**
     * Both logEvent overloads run the install check first, so the very first event logged is
     * preceded by the Statistics/install event.
     */
    public void logEvent(String category, String action, String label) {
        trackInstall();
        Log.d("DEBUG", "track event:" + category + ":" + action);
        trackEventWithLabel(category, action, label);
    }

    public void logEvent(String category, String action) {
        trackInstall();
        Log.d("DEBUG", "track event:" + category + ":" + action);
        trackEvent(category, action);
    }
}
