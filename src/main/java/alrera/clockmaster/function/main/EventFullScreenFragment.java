/*
 * Measures how long a subclass fragment stays on screen and reports it as an analytics event named
 * by getEventName, with the elapsed milliseconds in a stay_time parameter. The start time resets
 * in onStart and whenever the fragment is unhidden.
 */
package alrera.clockmaster.function.main;

import alrera.clockmaster.FullScreenFragment;
import alrera.clockmaster.common.analytics.Analytics;

public abstract class EventFullScreenFragment extends FullScreenFragment {

    private long visibleTimeStamp;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            sendStayEvent();
        } else {
            visibleTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment already reported when it was hidden, so only a visible one reports
        // here.
        if (isVisible()) {
            sendStayEvent();
        }
    }

    protected void sendStayEvent() {
        String eventName = getEventName();
        Analytics.getEventSender(eventName)
                .addParam("stay_time", String.valueOf(System.currentTimeMillis() - visibleTimeStamp))
                .sendEvent();
    }

    protected abstract String getEventName();
}
