package alrera.clockmaster.TokanData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the private "app_pref" preferences file; a missing key reads as "". Each call of
 * getInstance wraps the given context's preferences, so nothing is cached between calls.
 */
public class PreferencesUtils {
    private static final String PREF_NAME = "app_pref";
    private final SharedPreferences mPref;

    private PreferencesUtils(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public String getPrefString(String key) {
        return mPref.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}
