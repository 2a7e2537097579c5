/*
 * Callback that receives an int value, cur, on each tick.
 */
package alrera.clockmaster.function.alarm;

public interface OnTickListener {
    void onTick(int cur);
}
