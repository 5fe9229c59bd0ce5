/*
 * Wraps one private SharedPreferences file with a boolean getter and setter per setting, plus an
 * int open counter. Each getter supplies its own default when the key was never written. Instances
 * hold no other state, so creating one per call is cheap, and all of them see the same values.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's and lists' stored display settings, kept in one SharedPreferences file. */
public class DisplayModeHelper {

    private static final String PREFS = "display_mode";
    private final SharedPreferences prefs;

    private DisplayModeHelper(Context context) {
        // Uses the application context, so the helper keeps no Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every instance reads and writes the same stored file. */
    public static DisplayModeHelper getInstance(Context context) {
        return new DisplayModeHelper(context);
    }

    private boolean get(String key, boolean fallback) {
        return prefs.getBoolean(key, fallback);
    }

    private void put(String key, boolean value) {
        // apply writes to disk in the background, but a get made right after already sees the new
        // value in memory.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isGridMode() {
        return get("grid_mode", false);
    }

    public void setGridMode(boolean gridMode) {
        put("grid_mode", gridMode);
    }

    public boolean isAudioOnly() {
        return get("audio_only", false);
    }

    public void setAudioOnly(boolean audioOnly) {
        put("audio_only", audioOnly);
    }

    public int getOpenCount() {
        // Stored as given; nothing here increments it.
        return prefs.getInt("open_count", 0);
    }

    public void setOpenCount(int count) {
        prefs.edit().putInt("open_count", count).apply();
    }

    public boolean isRepeatOn() {
        return get("repeat_on", false);
    }

    public void setRepeatOn(boolean repeatOn) {
        put("repeat_on", repeatOn);
    }

    public boolean isNightModeOff() {
        // Defaults to true, unlike the other flags, so night mode counts as off until it is set.
        return get("night_mode_off", true);
    }

    public void setNightModeOff(boolean nightModeOff) {
        put("night_mode_off", nightModeOff);
    }

    public boolean isMuted() {
        return get("muted", false);
    }

    public void setMuted(boolean muted) {
        put("muted", muted);
    }

    public boolean isBackgroundPlay() {
        return get("background_play", false);
    }

    public void setBackgroundPlay(boolean backgroundPlay) {
        put("background_play", backgroundPlay);
    }
}
