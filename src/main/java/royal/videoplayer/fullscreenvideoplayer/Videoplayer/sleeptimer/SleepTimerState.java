/*
 * Marks the sleep timer as started in the same preferences file the scheduler uses. It writes the
 * start time and clears the "service_stopped" flag in one committed edit, and each getInstance
 * call wraps the application context's preferences in a new object.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records when the sleep timer was last started, in "SleepTimerPrefs", and marks it as running
 * (the player screen sets "service_stopped" again when the timer is cancelled).
 */
public class SleepTimerState {

    private final SharedPreferences prefs;

    private SleepTimerState(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(SleepTimerScheduler.PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static SleepTimerState getInstance(Context context) {
        return new SleepTimerState(context);
    }

    public void onTimerStarted() {
        // Both values go in one editor, so they are committed together and a reader never sees the
        // new start time with the old flag.
        prefs.edit()
                .putLong("started_at", System.currentTimeMillis())
                .putBoolean("service_stopped", false)
                .commit();
    }
}
