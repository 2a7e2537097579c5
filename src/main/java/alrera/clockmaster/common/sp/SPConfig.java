/*
 * Wraps the fixed "sp_config" file, so every instance, whatever context it gets, reads and writes
 * the same keys. Each put writes one key through apply, which updates memory at once and writes to
 * disk in the background, so a following get already sees the value. Each get returns the given
 * default when the key is absent.
 */
package alrera.clockmaster.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings store behind CommonConfig: typed values in the private "sp_config" preferences file.
 */
public class SPConfig {
    private static final String SP_NAME = "sp_config";
    private final SharedPreferences mPref;

    public SPConfig(Context context) {
        mPref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }
}
