/*
 * Holds one shared FirebaseAnalytics instance and hands out EventSender builders bound to it. init
 * must run first, or every sender is built with a null instance and its send only logs an error.
 */
package alrera.clockmaster.common.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 用于数据上报
 */
public class Analytics {

    private static FirebaseAnalytics mFireBaseAnalytics;

    public static void init(Context context) {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static EventSender getEventSender(Event event) {
        return new EventSender(mFireBaseAnalytics, event);
    }

    public static EventSender getEventSender(String event) {
        return new EventSender(mFireBaseAnalytics, event);
    }
}
