/*
 * Builds one analytics event as a name plus up to ten string or int parameters, then logs it to
 * Firebase and to the app log. Calls chain: add the parameters, then call sendEvent. setEvent
 * reuses the same sender for a new event and starts an empty parameter set.
 */
package alrera.clockmaster.common.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import alrera.clockmaster.common.utils.CommonLog;

/**
 * 数据上报实体类
 */
public class EventSender {

    private final static String TAG = "EventSender";
    private FirebaseAnalytics mFireBaseAnalytics;
    private String mEvent;
    private Bundle mParams = new Bundle();

    public EventSender(FirebaseAnalytics firebase, String event) {
        this.mFireBaseAnalytics = firebase;
        this.mEvent = event;
    }

    public EventSender(FirebaseAnalytics firebase, Event event) {
        this.mFireBaseAnalytics = firebase;
        this.mEvent = event.getEventName();
    }

    public EventSender setEvent(String event) {
        this.mEvent = event;
        this.mParams = new Bundle();
        return this;
    }

    public String getEvent() {
        return mEvent;
    }

    public EventSender addParam(String key, String value) {
        if (checkParamSize()) {
            mParams.putString(key, value);
        }
        return this;
    }

    public EventSender addParam(String key, int value) {
        if (checkParamSize()) {
            mParams.putInt(key, value);
        }
        return this;
    }

    /**
     * Allows a put only while fewer than 10 entries exist, so the 11th addParam is dropped with a
     * warning, even when its key already exists and would only replace a value.
     */
    private boolean checkParamSize() {
        if (mParams.size() < 10) {
            return true;
        }
        CommonLog.w(TAG, this.mEvent + "  ---> add fail : the params of the event is exceed 10");
        return false;
    }

    public void sendEvent() {
        // The instance is null when Analytics.init had not run before this sender was made.
        if (this.mFireBaseAnalytics != null) {
            this.mFireBaseAnalytics.logEvent(this.mEvent, this.mParams);
            logEvent();
        } else {
            CommonLog.e(TAG, "send failed : firebase is null");
        }
    }

    private void logEvent() {
        CommonLog.i(TAG, "event : " + this.mEvent + "   ;params :" + mParams.toString());
    }
}
