/*
 * Starts LockService on two broadcasts. Power connection adds the show_locker extra, asking the
 * service to show ScreenActivity. Closing system dialogs starts it with no extra. Other actions
 * are ignored.
 */
package com.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            Log.v("LockReceiver:", intent.getAction());
            Intent startIntent = new Intent(context, LockService.class);
            startIntent.putExtra("show_locker", true);
            context.startService(startIntent);

        } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            context.startService(new Intent(context, LockService.class));
        }
    }
}
