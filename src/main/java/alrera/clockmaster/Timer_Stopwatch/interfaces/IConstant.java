/*
 * Keys for the stopwatch preferences: the file name and the key of the stored theme number.
 */
package alrera.clockmaster.Timer_Stopwatch.interfaces;

public interface IConstant {
    String PREFERENCES_FILE = "stopwatch_preferences";
    String NUMBER_THEME_APP = "number_theme_app";
}
