/*
 * Shows the current time and date in two labels inside a given view group, using the app's locale.
 * The caller builds it over an inflated layout and calls updateTimeInfo for the first fill.
 * registerTimeTickReceiver then makes each minute-tick broadcast refresh the labels through the
 * inner receiver. unregisterTimeTickReceiver, called on the same context, undoes it. The receiver
 * field is the only state the two share, and it makes repeated calls to either one do nothing.
 */
package com.zalvilor.charge_protect.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.LanguageUtil;

public class TimeController {

    private ViewGroup mTimeView;
    private final TextView mHourInfoView;
    private final TextView mDateInfoView;
    private TimeTickReceiver mTimeTickReceiver;

    public TimeController(ViewGroup timeView) {
        mTimeView = timeView;
        mDateInfoView = mTimeView.findViewById(R.id.date_info);
        mHourInfoView = mTimeView.findViewById(R.id.hour_info);
    }

    /**
     * Bounds, in screen coordinates, of the visible part of the time view; the boolean telling
     * whether any of it is visible is dropped.
     */
    public Rect getTimePartRect() {
        Rect viewRect = new Rect();
        mTimeView.getGlobalVisibleRect(viewRect);
        return viewRect;
    }

    public Context getContext() {
        return mTimeView.getContext();
    }

    public void updateTimeInfo() {
        // A 24-hour pattern, so 9:05 pm shows as 21:05; the formatter is rebuilt on each call, so
        // the current app locale is read every minute.
        SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm", LanguageUtil.getAppLocal(getContext()));
        mHourInfoView.setText(sdFormat.format(new Date()));

        mDateInfoView.setText(getFormatDate(getContext()));
    }

    /**
     * Builds "weekday, month day" from short locale names and a zero-padded day in the default
     * time zone; in an English locale, Tuesday 7 March gives "Tue, Mar 07".
     */
    public static String getFormatDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        String weekDayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, LanguageUtil.getAppLocal(context));
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, LanguageUtil.getAppLocal(context));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder(weekDayName);
        builder.append(", ").append(monthName).append(" ");
        // Only days 1-9 get a leading zero, so 7 becomes "07" while 10-31 are appended as they
        // are.
        if (day < 10)
            builder.append("0");
        builder.append(day);
        return builder.toString();
    }

    public void registerTimeTickReceiver() {
        // The null check makes a second call a no-op, so at most one receiver per controller is
        // registered.
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new TimeTickReceiver();
            // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered at
            // runtime like this one.
            getContext().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    public void unregisterTimeTickReceiver() {
        if (mTimeTickReceiver != null) {
            getContext().unregisterReceiver(mTimeTickReceiver);
            // Clearing the field lets a later register call create and register a fresh receiver.
            mTimeTickReceiver = null;
        }
    }

    public void setTimePartVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden time part takes no layout space.
        mTimeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-static inner class, so onReceive can reach the controller's labels; with no handler
     * given at registration it runs on the main thread, where setText is allowed.
     */
    class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateTimeInfo();
        }
    }
}
