/*
 * Holds no state or behavior beyond a public no-argument constructor.
 */
package alrera.clockmaster.utils;

public class RateUtils {

    public RateUtils() {

    }
}
