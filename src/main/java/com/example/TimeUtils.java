/*
 * Formats the current time, weekday and month/day as strings for the charging screen. Each value
 * is read from the device clock and default time zone at the moment of the call.
 */
package com.example;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import usfly.flash.light.flashlight.R;

public class TimeUtils {

    public static String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String date = format.format(System.currentTimeMillis());
        // Drops a single leading zero from the 24-hour time, so 09:05 becomes 9:05, while 10:05 is
        // kept as is.
        if (date != null && date.length() == 5 && date.substring(0, 1).equals("0")) {
            date = date.substring(1);
        }
        return date;
    }

    public static String currentWeekday(Context ctx) {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers Sunday as 1, so Sunday maps to week_7 and Monday (2) maps to week_1,
        // which makes the resource strings Monday-first.
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(week)) {
            week = ctx.getString(R.string.week_7);
        } else if ("2".equals(week)) {
            week = ctx.getString(R.string.week_1);
        } else if ("3".equals(week)) {
            week = ctx.getString(R.string.week_2);
        } else if ("4".equals(week)) {
            week = ctx.getString(R.string.week_3);
        } else if ("5".equals(week)) {
            week = ctx.getString(R.string.week_4);
        } else if ("6".equals(week)) {
            week = ctx.getString(R.string.week_5);
        } else if ("7".equals(week)) {
            week = ctx.getString(R.string.week_6);
        }
        return week;
    }

    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; both parts are zero-padded, so March 7 gives
        // 03/07.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return month + "/" + day;
    }
}
