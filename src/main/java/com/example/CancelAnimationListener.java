/*
 * Cancels the given scale animation when the dialog it is attached to is cancelled, for example by
 * the back key if that dialog allows cancelling.
 */
package com.example;

import android.content.DialogInterface;
import android.view.animation.ScaleAnimation;

class CancelAnimationListener implements DialogInterface.OnCancelListener {
  final FlashlightActivity activity;
  final ScaleAnimation animation;

  CancelAnimationListener(FlashlightActivity activity, ScaleAnimation animation) {
    this.activity = activity;
    this.animation = animation;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    animation.cancel();
  }

}
