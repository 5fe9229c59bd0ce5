/*
 * Stores the sleep timer's end time as epoch milliseconds under one key of a shared preferences
 * file, so any screen can schedule, read or cancel it. Each getInstance call builds a new object
 * over the application context's preferences. schedule computes and writes the end time,
 * getEndTime reads it back with 0 meaning none, and cancel removes the key. Every write is
 * committed synchronously before the call returns.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Works out and keeps the sleep timer's end time, in the "SleepTimerPrefs" file shared with the
 * player screen, so it survives the screen being closed and reopened.
 */
public class SleepTimerScheduler {

    static final String PREFS = "SleepTimerPrefs";
    private static final String KEY_END_TIME = "end_time";

    private final SharedPreferences prefs;

    private SleepTimerScheduler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static SleepTimerScheduler getInstance(Context context) {
        return new SleepTimerScheduler(context);
    }

    /** The end time becomes now plus the given hours and minutes. */
    public void schedule(int hours, int minutes) {
        // The 60L literal makes the sum long before the multiplication. Example: 1 hour 30 minutes
        // gives (60 + 30) * 60000 = 5,400,000 ms added to the current time.
        long end = System.currentTimeMillis() + (hours * 60L + minutes) * 60_000L;
        prefs.edit().putLong(KEY_END_TIME, end).commit();
    }

    /** The stored end time, or null when none is scheduled. */
    public Date getEndTime() {
        long end = prefs.getLong(KEY_END_TIME, 0L);
        // 0 is the default for a missing key, so a removed key and a never-set key both give null.
        return end == 0L ? null : new Date(end);
    }

    public void cancel() {
        prefs.edit().remove(KEY_END_TIME).commit();
    }
}
