/*
 * Reads and writes typed values in the private "config" SharedPreferences file. Every value is
 * passed as a string, and a type code picks its stored type: 1 boolean, 2 int, 3 long, 4 String.
 * getInstance lazily creates one shared object and reuses it.
 */
package alrera.clockmaster.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigFactory {

    private static ConfigFactory mInstance;
    private static final String SP_NAME = "config";
    private SharedPreferences mPref;

    public static synchronized ConfigFactory getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ConfigFactory(context);
        return mInstance;
    }

    public ConfigFactory(Context context) {
        mPref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setData(String key, String value, int type) {
        SharedPreferences.Editor editor = mPref.edit();
        // The string is parsed for the chosen type, so "5" with type 2 stores int 5. Non-numeric
        // text for type 2 or 3 throws NumberFormatException, and any other code applies an empty
        // edit.
        switch (type) {
            case 1:
                editor.putBoolean(key, Boolean.valueOf(value));
                break;
            case 2:
                editor.putInt(key, Integer.valueOf(value));
                break;
            case 3:
                editor.putLong(key, Long.valueOf(value));
                break;
            case 4:
                editor.putString(key, value);
                break;
        }

        editor.apply();
    }

    /*
    * @type: 1 -> boolean  2 -> int    3 -> long   4-> String
    * */
    public String getData(String key, String type) {
        // An absent key returns null, so the getters below never fall back to their defaults. A
        // type code outside 1 to 4 also returns null.
        if (!mPref.contains(key)) {
            return null;
        }
        switch (Integer.valueOf(type)) {
            case 1:
                return "" + mPref.getBoolean(key, true);

            case 2:
                return "" + mPref.getInt(key, 0);

            case 3:
                return "" + mPref.getLong(key, 0);

            case 4:
                return "" + mPref.getString(key, null);

        }
        return null;
    }

}
