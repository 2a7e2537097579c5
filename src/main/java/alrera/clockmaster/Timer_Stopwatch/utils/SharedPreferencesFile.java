/*
 * Holds one static SharedPreferences for the stopwatch file. initSharedReferences assigns it, and
 * the getters read through it. getNumberThemeApp returns the stored theme number, or DEFAULT_THEME
 * (0) when none has been saved.
 */
package alrera.clockmaster.Timer_Stopwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import alrera.clockmaster.Timer_Stopwatch.interfaces.IConstant;
import alrera.clockmaster.Timer_Stopwatch.interfaces.IStyleConstants;

/**
 * The stopwatch module's preferences; initSharedReferences must run before any getter.
 */
public class SharedPreferencesFile {
    private static SharedPreferences sharedPreferences;

    public static void initSharedReferences(Context context) {
        sharedPreferences = context.getSharedPreferences(IConstant.PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static int getNumberThemeApp() {
        return sharedPreferences.getInt(IConstant.NUMBER_THEME_APP, IStyleConstants.DEFAULT_THEME);
    }
}
