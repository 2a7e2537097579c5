/*
 * Event subclass named device_info, with one parameter key, resolution.
 */
package alrera.clockmaster.function.analytics.event;

import alrera.clockmaster.common.analytics.Event;

public class DeviceInfo extends Event {
	/** 当前机型的分辨率 **/
	public final static String RESOLUTION = "resolution";

	@Override
	public String getEventName() {
		return "device_info";
	}
}
