package alrera.clockmaster.view.wheelview.util;

import android.util.Log;

/**
 * Debug logging of the wheel pickers.
 */
public class WheelUtils {
    private static final String TAG = "WheelView";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
