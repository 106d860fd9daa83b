/*
 * Click listener whose onClick is empty, so clicks on the view it is set on have no effect.
 */
package com.example;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final FlashlightActivity activity;

  NoOpClickListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
  }
}
