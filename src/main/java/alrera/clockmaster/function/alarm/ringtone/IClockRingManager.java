/*
 * Marker interface with no members, implemented by ClockRingManager.
 */
package alrera.clockmaster.function.alarm.ringtone;

public interface IClockRingManager {
}
