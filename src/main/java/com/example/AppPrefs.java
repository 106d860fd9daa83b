/*
 * Reads and writes app settings in shared preferences. The screen-open flag, the first
 * screen-locker display, the first launch and the last ad time use the private "flashlight" file,
 * while the ad scheme JSON uses the default preferences file. Each getter supplies a default for a
 * missing key, and each setter writes one key and commits synchronously.
 */
package com.example;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs {

    /**
     * Defaults to true, so the charging screen counts as enabled until setScreenOpen(false) has
     * been stored.
     */
    public static boolean isScreenOpen(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        return prefs.getBoolean("screen_open", true);
    }

    public static void setScreenOpen(Context ctx, boolean status) {
        SharedPreferences preferences = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("screen_open", status);
        editor.commit();
    }

    /**
     * Defaults to true until the setter stores false; the getter and setter share the key
     * fist_show_screenlocker, so a rename must change both.
     */
    public static boolean isFirstShowScreenLocker(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        return prefs.getBoolean("fist_show_screenlocker", true);
    }

    public static void setFirstShowScreenLocker(Context ctx, boolean status) {
        SharedPreferences preferences = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("fist_show_screenlocker", status);
        editor.commit();
    }

    /**
     * Overwrites any earlier value with the current wall-clock time in milliseconds.
     */
    public static void saveAdTime(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong("ad_time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Defaults to true; setNotFirstLaunch writes false, and nothing in this class sets it back to
     * true.
     */
    public static boolean isFirstLaunch(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        return prefs.getBoolean("isfirst", true);
    }

    public static void setNotFirstLaunch(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("flashlight", Activity.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean("isfirst", false);
        editor.commit();
    }

    /**
     * When the key is absent or its text is not valid JSON, the constructor throws and an empty
     * object is returned instead. The result is therefore never null, but lookups on it may throw
     * JSONException.
     */
    public static JSONObject getAdScheme(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String schemeStr = prefs.getString("ad_scheme", "");
        JSONObject ret;
        try {
            ret = new JSONObject(schemeStr);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = new JSONObject();
        }
        return ret;
    }

    /**
     * Stores the object's toString form, which getAdScheme parses back; ConfigCallback calls this
     * with a freshly fetched config.
     */
    public static void saveAdScheme(Context ctx, JSONObject scheme) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        Editor editor = preferences.edit();
        editor.putString("ad_scheme", scheme.toString());
        editor.commit();
    }
}
