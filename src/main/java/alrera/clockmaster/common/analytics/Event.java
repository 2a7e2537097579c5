/*
 * Base for typed analytics events, where a subclass supplies the name that EventSender reports.
 */
package alrera.clockmaster.common.analytics;

public abstract class Event {

    public abstract String getEventName();
}
