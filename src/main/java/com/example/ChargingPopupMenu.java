/*
 * A PopupMenu that, on each show, sets the enable_charging_screen item's check mark from the
 * stored screen-open preference.
 */
package com.example;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import usfly.flash.light.flashlight.R;

/**
 * popup menu that shows the current charging screen setting
 */
class ChargingPopupMenu extends PopupMenu {
  final FlashlightActivity activity;

  ChargingPopupMenu(FlashlightActivity activity, Context context, View anchor) {
    super(context, anchor);
    this.activity = activity;
  }

  @Override
  public void show() {
    // The preference is read on every show, so the mark reflects changes made since the menu was
    // built; the menu must already be inflated, or findItem finds no item.
    boolean isOpen = AppPrefs.isScreenOpen(activity.getApplicationContext());
    getMenu().findItem(R.id.enable_charging_screen).setChecked(isOpen);
    super.show();
  }
}
