/*
 * The Handler and token are static while instances only wrap the application context, so every
 * instance arms and cancels the same single timer. setEndTime cancels first and then posts
 * onTimerDue on the main thread. The pause setting is read only when the timer fires.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Date;

import royal.videoplayer.fullscreenvideoplayer.PlayerManager;

/**
 * Arms the sleep timer: at the end time it pauses playback, if the "playback_pause" setting of
 * "SleepTimerPrefs" is on. One timer is armed at a time for the whole process.
 */
public class SleepTimerManager {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tags each post, so cancel removes only this timer's callbacks from the shared main-thread
     * Handler.
     */
    private static final Object TOKEN = new Object();

    private final Context context;

    private SleepTimerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SleepTimerManager getInstance(Context context) {
        return new SleepTimerManager(context);
    }

    /** Replaces any armed timer with one that fires at endTime (at once if it has passed). */
    public void setEndTime(Date endTime) {
        cancel();
        // The wall-clock gap to endTime, floored at 0 so that a past time fires on the next loop.
        long delay = Math.max(0L, endTime.getTime() - System.currentTimeMillis());
        handler.postAtTime(this::onTimerDue, TOKEN, SystemClock.uptimeMillis() + delay);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(TOKEN);
    }

    private void onTimerDue() {
        boolean pause = context.getSharedPreferences(SleepTimerScheduler.PREFS, Context.MODE_MULTI_PROCESS)
                .getBoolean("playback_pause", true);
        if (pause) {
            PlayerManager.getInstance().pausePlayback();
        }
    }
}
