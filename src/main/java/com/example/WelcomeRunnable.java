/*
 * Starts FlashlightActivity and then finishes the welcome screen, so the back key doesn't return
 * to it.
 */
package com.example;

import android.content.Intent;

class WelcomeRunnable implements Runnable {
  final WelcomeActivity activity;

  WelcomeRunnable(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent intent = new Intent(activity, FlashlightActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

}
