package alrera.clockmaster.Timer_Stopwatch.interfaces;

/**
 * Told by the stopwatch service, on the main thread, each time the running elapsed time changes.
 */
public interface IStopwatch {
    void onElapsedTimeChanged();
}
