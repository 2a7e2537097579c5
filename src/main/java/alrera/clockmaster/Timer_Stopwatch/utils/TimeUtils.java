package alrera.clockmaster.Timer_Stopwatch.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Formats milliseconds as hours, minutes, seconds and hundredths, e.g. 3723450 gives
     * "01:02:03.45".
     */
    public static String formatElapsedTime(long elapsedTime) {
        return String.format(Locale.US, "%02d:%02d:%02d.%02d", elapsedTime / 3600000,
                elapsedTime / 60000 % 60, elapsedTime / 1000 % 60, elapsedTime / 10 % 100);
    }
}
