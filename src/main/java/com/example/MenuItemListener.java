/*
 * Sends popup menu clicks to the activity's onOptionsItemSelected, so popup and options-menu items
 * share one handler; the boolean returned says whether the click was handled.
 */
package com.example;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * forwards popup menu item clicks to the activity
 */
class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
  final FlashlightActivity activity;

  MenuItemListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    return activity.onOptionsItemSelected(item);
  }
}
