/*
 * Gives the charge screen pixel sizes from the context's display metrics; the status bar height is
 * read from DimensionUtils' shared field after initDimension fills it.
 */
package com.zalvilor.charge_protect;

import android.content.Context;

import alrera.clockmaster.common.utils.DimensionUtils;

/**
 * Pixel sizes for the charge screen, read from the given context's resources.
 */
public class DimentionUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8.0, so 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        DimensionUtils.initDimension(context);
        return DimensionUtils.STATUS_BAR_HEIGHT;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
