/*
 * AsyncTask whose background step does nothing and returns null; it only holds the app it was
 * built with.
 */
package com.example;

import android.os.AsyncTask;

/**
 * background task that does no work
 */
class BackgroundTask extends AsyncTask<Void, Void, Void> {

    final FlashLightApp app;

    BackgroundTask(FlashLightApp app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {

        return null;
    }
}
