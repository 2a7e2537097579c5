package alrera.clockmaster.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes read once by initDimension, and dp to pixel conversion.
 */
public class DimensionUtils {
    public static int STATUS_BAR_HEIGHT;
    public static int HEIGHT_PIXELS;
    public static int WIDTH_PIXELS;

    public static void initDimension(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        HEIGHT_PIXELS = metrics.heightPixels;
        WIDTH_PIXELS = metrics.widthPixels;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        STATUS_BAR_HEIGHT = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Uses the system's density, so it works before initDimension has run.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
