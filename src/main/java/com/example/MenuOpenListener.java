/*
 * Click listener that opens the popup menu it was given; if that menu is a ChargingPopupMenu, its
 * show first refreshes the check mark.
 */
package com.example;

import android.view.View;
import android.widget.PopupMenu;

/**
 *  listener of open menu
 */
class MenuOpenListener implements View.OnClickListener {
  final FlashlightActivity activity;
  final PopupMenu menu;

  MenuOpenListener(FlashlightActivity activity, PopupMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    menu.show();
  }
}
