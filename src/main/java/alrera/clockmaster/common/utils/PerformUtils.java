/*
 * Logs the milliseconds elapsed since the most recent recordStart, which both methods share
 * through one static start time.
 */
package alrera.clockmaster.common.utils;

public class PerformUtils {
    private static long startTime = 0;

    public static void recordStart(){
        startTime = System.currentTimeMillis();
    }

    public static void logDuration(String tag){
        long endTime = System.currentTimeMillis();
        CommonLog.d("perform", tag + "---> duration : " + (endTime - startTime));
    }
}
