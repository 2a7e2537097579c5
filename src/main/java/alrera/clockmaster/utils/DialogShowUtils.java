/*
 * Decides whether to show the schedule prompt, the alarm rating prompt or the attention dialog,
 * using counters and flags kept in CommonConfig. Each check depends on && short-circuiting. The
 * first counter call runs on every check, and the later calls and flag reads run only after the
 * earlier ones return true.
 */
package alrera.clockmaster.utils;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.config.CommonConfig;

public class DialogShowUtils {

    public static boolean isScheduleShowDialog() {
        // increaseDialogCount is reached only when increaseScheduleCount returns true, and the
        // liked flag is read last.
        return CommonConfig.getInstance(ClockApplication.mApp).increaseScheduleCount()
                && CommonConfig.getInstance(ClockApplication.mApp).increaseDialogCount() && !CommonConfig.getInstance(ClockApplication.mApp).getIsLikeUsClicked();
    }

    public static boolean isAlarmRateDialog() {
        // The same order applies to the alarm counter. Both prompts share increaseDialogCount and
        // the same liked flag.
        return CommonConfig.getInstance(ClockApplication.mApp).increaseAlarmCount()
                && CommonConfig.getInstance(ClockApplication.mApp).increaseDialogCount() && !CommonConfig.getInstance(ClockApplication.mApp).getIsLikeUsClicked();
    }

    public static boolean isAttentionDialog() {

            // The same short-circuit applies here: the attention dialog count is only checked
            // after the alarm counter returns true.
            return CommonConfig.getInstance(ClockApplication.mApp).increaseAttentionAlarmCount()
                    && CommonConfig.getInstance(ClockApplication.mApp).isAttentionDialogCountUnderLimit()
                    && !CommonConfig.getInstance(ClockApplication.mApp).getAttentionDialogNotShowAgainClicked();

    }
}
