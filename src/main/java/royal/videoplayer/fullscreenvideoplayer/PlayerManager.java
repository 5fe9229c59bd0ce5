/*
 * Holds one process-wide set of playback state, shared by the activities, the player wrapper and
 * the bound video service. The service field is filled in when an activity's service connection
 * arrives. Every forwarding method checks it for null first, so calls made before binding do
 * nothing or return a default: -1, null or false.
 */
package royal.videoplayer.fullscreenvideoplayer;

import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;

import folder.FolderItem;

import video.VideoItem;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final PlayerManager INSTANCE = new PlayerManager();

    // Private constructor prevents instantiation from other classes
    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean selectionMode = false;
    /**
     * Written by VideoPlayerWrapper.saveState in milliseconds and read back when playback is
     * restored.
     */
    public long savedPosition = 0;
    public boolean isPlaying = true;
    public boolean isPaused = false;

    /**
     * Read once in onServiceConnected and cleared there before play is called, so a queued start
     * runs only once per bind.
     */
    public boolean resumeOnBind = false;
    public HOTP_VideoService service;
    public FolderItem currentFolder;
    public ArrayList<VideoItem> playlist = new ArrayList<>();
    public ArrayList<VideoItem> history = new ArrayList<>();
    public boolean isScrubbing = false;

    public VideoItem currentItem;

    public void pausePlayback() {
        if (service == null) {
            return;
        }

        service.pause();
    }

    public int getCurrentPosition() {
        if (service == null) {
            // The value -1 lets callers tell an unbound service apart from a real position of 0.
            return -1;
        }
        return service.getCurrentPosition();
    }

    public String getCurrentUrl() {
        // When no item is selected, this returns a fixed non-null string, so Uri.parse in
        // prepareMedia always receives a value.
        return currentItem != null ? currentItem.getPath()
                : "77777777777";
    }

    public SimpleExoPlayer getPlayer() {
        return service == null ? null : service.getPlayer();
    }

    public boolean isPlayerPlaying() {
        return service == null ? false : service.isPlaying();
    }

    public void release() {
        if (service == null) {
            return;
        }
        service.release();
    }


    public void togglePause() {
        if (service == null) {
            return;
        }

        service.handleAction(HOTP_VideoService.ACTION_TOGGLE_PAUSE);

    }

    public void playNext() {
        if (service == null) {
            return;
        }
        service.handleAction(HOTP_VideoService.ACTION_NEXT);
    }

    public void playPrevious() {
        if (service == null) {
            return;
        }
        service.handleAction(HOTP_VideoService.ACTION_PREVIOUS);
    }
}
