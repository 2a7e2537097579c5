/*
 * Theme number returned when none is stored in the stopwatch preferences.
 */
package alrera.clockmaster.Timer_Stopwatch.interfaces;

public interface IStyleConstants {
    int DEFAULT_THEME = 0;
}
