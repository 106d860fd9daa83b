package com.example;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * callback to update config
 */
class ConfigCallback implements Callback {

    final FlashLightApp app;

    ConfigCallback(FlashLightApp app) {
        this.app = app;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response resp) throws IOException {

        // The body is parsed only on a success status. Invalid JSON also leaves the stored
        // scheme unchanged.
        if (resp.isSuccessful()) {
            String respStr = resp.body().string();
            try {
                JSONObject config = new JSONObject(respStr);
                AppPrefs.saveAdScheme(app.getApplicationContext(), config);
                Log.d("ads", "update config success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An error status leaves the body unread: closing frees the connection.
        resp.close();
    }
}
