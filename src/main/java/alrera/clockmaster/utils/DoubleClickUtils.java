/*
 * Filters out taps that come too soon after the previous one, with windows of 300, 800 and 2000
 * ms. All three methods share one static timestamp, so a tap checked by one counts for the others.
 * A detected repeat stores 0, so the next tap always passes. The first call compares against 0, so
 * it also passes.
 */
package alrera.clockmaster.utils;

/**
 * 防止点击过快工具类
 **/

public class DoubleClickUtils {
    // 上一次点击的时间，判定为连击后置0
    private static long mCurTime;

    public static boolean isDoubleClick() {
        long lastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        // Taps at t and t+200 give true for the second one. A third tap at t+250 then compares
        // against 0 and returns false.
        if (mCurTime - lastTime >= 300) {
            return false;
        }
        mCurTime = 0;
        return true;
    }

    public static boolean isDoubleClickToast() {
        long lastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - lastTime >= 2000) {
            return false;
        }
        mCurTime = 0;
        return true;
    }

    public static boolean isDoubleClickLong() {
        long lastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - lastTime >= 800) {
            return false;
        }
        mCurTime = 0;
        return true;
    }

}
