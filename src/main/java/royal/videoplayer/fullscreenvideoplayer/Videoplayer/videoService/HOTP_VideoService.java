/*
 * Runs playback in a service that screens both start and bind, so the player can go on in a
 * foreground notification or an overlay popup after the screens close. Callers pick the item
 * through PlayerManager's shared fields and call play; playCurrent then prepares the wrapper's
 * player, seeks, starts it, may show the popup, and posts the notification. Notification buttons
 * come back as start intents whose actions reach handleAction, which moves currentItem through the
 * playlist and plays again; the end listener does the same when an item finishes.
 * notificationShown and notifiedPlaying make later state changes refresh the notification only
 * once it exists, and only when play/pause changed.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Random;

import royal.videoplayer.fullscreenvideoplayer.HOTP_PlayVideoActivity;
import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.VideoPlayerWrapper;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import video.VideoItem;

/**
 * Plays PlayerManager's playlist. Callers set PlayerManager.playlist and currentItem, then call
 * play; the player itself is the one VideoPlayerWrapper owns. Started and bound by
 * BaseVideoActivity; started again by the actions of its media notification.
 */
public class HOTP_VideoService extends Service {

    /**
     * The three action strings are matched in handleAction and set as the intents' actions in
     * actionIntent; their text serves only as an identifier.
     */
    public static final String ACTION_TOGGLE_PAUSE = "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.togglepause";
    public static final String ACTION_NEXT = "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.next";
    public static final String ACTION_PREVIOUS = "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.previous";

    private static final String CHANNEL_ID = "hotp_playback";
    /**
     * Every startForeground call uses this one id, so each refresh replaces the single
     * notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 7;

    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    private VideoPlayerWrapper playerWrapper;
    /**
     * Set only by play and kept for the later playCurrent calls from next, previous and the end
     * listener, so an audio-only choice lasts across the playlist until the next play.
     */
    private boolean audioOnly;
    private View popupView;
    /**
     * Becomes true after the first showNotification; until then updateNotification does nothing,
     * so pausing or toggling never makes the service foreground by itself.
     */
    private boolean notificationShown;
    /**
     * The playWhenReady value the notification last showed; updateState compares against it to
     * rebuild the notification only on a change.
     */
    private boolean notifiedPlaying;

    /**
     * Hands in-process clients that bind the service instance itself, so they call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public HOTP_VideoService getService() {
            return HOTP_VideoService.this;
        }
    }

    /**
     * At the end of an item the next one plays, unless playback was paused meanwhile; after the
     * last one playback stops (unless shuffle is on).
     */
    private final Player.Listener endListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            // Trace with three items and shuffle off: ending at index 1 goes to next, ending at
            // index 2 gives 2 < 2 false and playback stops; an item missing from the list gives -1
            // < 2 and next plays index 0.
            if (state == Player.STATE_ENDED && getPlayer().getPlayWhenReady() && (getPlayer().getShuffleModeEnabled()
                    || getCurrentPosition() < PlayerManager.getInstance().playlist.size() - 1)) {
                handleAction(ACTION_NEXT);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The player exists as soon as the service does, so getPlayer is non-null for a client
        // right after binding.
        createPlayer();
    }

    private void createPlayer() {
        playerWrapper = new VideoPlayerWrapper(this);
        playerWrapper.getPlayer().addListener(endListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent without an action only keeps the service started; notification buttons
        // arrive here with their action set.
        if (intent != null && intent.getAction() != null) {
            handleAction(intent.getAction());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The popup is removed while the player still exists, so its view lets go of the player
        // before the wrapper releases it.
        hidePopup();
        if (playerWrapper != null) {
            playerWrapper.release();
        }
        // The shared reference is cleared only if it still points at this instance, so a newer
        // service stored meanwhile is kept.
        if (PlayerManager.getInstance().service == this) {
            PlayerManager.getInstance().service = null;
        }
        super.onDestroy();
    }

    public SimpleExoPlayer getPlayer() {
        return playerWrapper == null ? null : playerWrapper.getPlayer();
    }

    /**
     * The one play of the callers' play, playFrom and playVideo: plays PlayerManager.currentItem
     * from position, in the popup window when popup is true. The audio-only choice stored in
     * DisplayModeHelper applies to this play (and the next/previous that follow) and is then
     * cleared.
     */
    public void play(long position, boolean popup) {
        DisplayModeHelper modeHelper = DisplayModeHelper.getInstance(this);
        // The stored choice is read and then reset, so it applies once: a later play with no new
        // choice plays video again.
        audioOnly = modeHelper.isAudioOnly();
        modeHelper.setAudioOnly(false);
        // Audio-only play never opens the popup, whatever the caller asked for.
        playCurrent(position, popup && !audioOnly);
    }

    private void playCurrent(long position, boolean popup) {
        // With no current item nothing is prepared and no notification is posted.
        if (PlayerManager.getInstance().currentItem == null) {
            return;
        }
        if (getPlayer() == null) {
            // Rebuilds the wrapper, with the end listener attached, when it offers no player.
            createPlayer();
        }
        // The renderers are switched before prepareMedia, so the new media is prepared with video
        // already on or off.
        setVideoEnabled(!audioOnly);
        playerWrapper.prepareMedia(true, true);
        // Position is in milliseconds; handleAction passes 0 to start the new item from its
        // beginning.
        getPlayer().seekTo(position);
        playerWrapper.setPlayWhenReady(true);
        if (popup) {
            // showPopup seeks to the same position again and keeps play on, then refreshes the
            // notification.
            showPopup(position, true);
        }
        // Runs on every play, so the service enters the foreground as soon as anything plays.
        showNotification();
    }

    /** Audio-only play turns the video renderers off in the track selector. */
    private void setVideoEnabled(boolean enabled) {
        SimpleExoPlayer player = getPlayer();
        // The cast needs the wrapper's player to use a DefaultTrackSelector; any other selector
        // makes it throw ClassCastException.
        DefaultTrackSelector selector = (DefaultTrackSelector) player.getTrackSelector();
        DefaultTrackSelector.ParametersBuilder parameters = selector.buildUponParameters();
        // Every renderer is checked because a player can have several video renderers; audio and
        // text renderers are left as they were.
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                parameters.setRendererDisabled(i, !enabled);
            }
        }
        selector.setParameters(parameters);
    }

    public void pause() {
        if (playerWrapper != null) {
            playerWrapper.setPlayWhenReady(false);
        }
        // Switches the notification's button to play; it does nothing while no notification was
        // shown yet.
        updateNotification();
    }

    public boolean isPlaying() {
        return getPlayer() != null && getPlayer().isPlaying();
    }

    /** Index of the current item in the playlist, -1 when it is not in it. */
    public int getCurrentPosition() {
        PlayerManager playerManager = PlayerManager.getInstance();
        // indexOf compares with equals, which video.VideoItem does not override, so only the very
        // object held in the playlist matches and a copy gives -1.
        return playerManager.playlist.indexOf(playerManager.currentItem);
    }

    /**
     * Playback goes on without the screen (the player screen calls this when background play is
     * switched on): the service stays in the foreground with its notification, so the player it
     * holds outlives the screens. The player itself is released when the service is destroyed.
     */
    public void release() {
        showNotification();
    }

    /**
     * The three actions of PlayerManager and of the notification. Next after the last item and
     * previous before the first wrap around; with the player's shuffle on, next picks any item.
     */
    public void handleAction(String action) {
        PlayerManager playerManager = PlayerManager.getInstance();
        // Without a player every action is ignored.
        if (getPlayer() == null) {
            return;
        }
        if (ACTION_TOGGLE_PAUSE.equals(action)) {
            // Toggling flips playWhenReady on the same item and leaves the playlist position
            // alone.
            playerWrapper.setPlayWhenReady(!getPlayer().getPlayWhenReady());
            updateNotification();
            return;
        }
        int size = playerManager.playlist.size();
        // An empty playlist returns before nextInt(0) or a modulo by zero could throw, and unknown
        // actions are ignored.
        if (size == 0 || !(ACTION_NEXT.equals(action) || ACTION_PREVIOUS.equals(action))) {
            return;
        }
        int index = getCurrentPosition();
        if (ACTION_NEXT.equals(action)) {
            // Example with 4 items: index 3 gives (3 + 1) % 4 = 0, and a missing item (-1) gives
            // 0. Shuffle draws any index, the current one included.
            index = getPlayer().getShuffleModeEnabled() ? random.nextInt(size) : (index + 1) % size;
        } else {
            // Example with 4 items: index 0, or -1 for a missing item, goes to 3; otherwise one
            // step back.
            index = index <= 0 ? size - 1 : index - 1;
        }
        playerManager.currentItem = playerManager.playlist.get(index);
        // The new item always starts at 0 with no new popup; an open popup keeps showing it
        // because its view holds the same player.
        playCurrent(0, false);
    }

    /** The player screen calls this for a one-item playlist: the notification drops previous/next. */
    public void onSingleVideo() {
        updateNotification();
    }

    /** Called by the player screen's poll: keeps PlayerManager's saved position and state. */
    public void updateState() {
        if (playerWrapper == null) {
            return;
        }
        playerWrapper.saveState();
        // Rebuilding only when play/pause changed stops the regular poll from posting a new
        // notification on every tick.
        if (getPlayer() != null && getPlayer().getPlayWhenReady() != notifiedPlaying) {
            updateNotification();
        }
    }

    /**
     * Shows the player in a window over other apps (needs the overlay permission), from position.
     * Its buttons go back to the full-screen player or close the popup and pause.
     */
    public void showPopup(long position, boolean playWhenReady) {
        // Without the overlay permission on Android 6.0 and later the call returns silently;
        // earlier versions have no runtime check.
        if (getPlayer() == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
            return;
        }
        // The popup window is created once and reused; later calls only rebind the player, seek
        // and set play.
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.hotp_popup_player, null);
            popupView.findViewById(R.id.popup_full_screen).setOnClickListener(v -> openFullScreen());
            popupView.findViewById(R.id.popup_close).setOnClickListener(v -> {
                hidePopup();
                pause();
            });
            // FLAG_NOT_FOCUSABLE leaves key input to whatever is beneath; Android 8.0 and later
            // require TYPE_APPLICATION_OVERLAY, earlier versions use TYPE_PHONE.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.hotp_popup_width),
                    getResources().getDimensionPixelSize(R.dimen.hotp_popup_height),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            getWindowManager().addView(popupView, params);
        }
        ((PlayerView) popupView.findViewById(R.id.popup_player_view)).setPlayer(getPlayer());
        getPlayer().seekTo(position);
        playerWrapper.setPlayWhenReady(playWhenReady);
        updateNotification();
    }

    public void hidePopup() {
        if (popupView == null) {
            return;
        }
        ((PlayerView) popupView.findViewById(R.id.popup_player_view)).setPlayer(null);
        getWindowManager().removeView(popupView);
        // Cleared so the next showPopup inflates and adds a new window.
        popupView = null;
    }

    private void openFullScreen() {
        hidePopup();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        startActivity(new Intent(this, HOTP_PlayVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    private void updateNotification() {
        if (notificationShown) {
            showNotification();
        }
    }

    /** The foreground media notification: the current title and previous, play/pause, next. */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.hotp_playback_channel),
                            NotificationManager.IMPORTANCE_LOW));
        }
        VideoItem item = PlayerManager.getInstance().currentItem;
        // Recorded here so updateState can tell when the shown state has gone stale.
        notifiedPlaying = getPlayer() != null && getPlayer().getPlayWhenReady();
        // Previous and next appear only with two or more items, which is what onSingleVideo relies
        // on after the playlist shrinks to one.
        boolean severalItems = PlayerManager.getInstance().playlist.size() > 1;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ad_ic_launcher)
                .setContentTitle(item != null ? item.getTitle() : getString(R.string.app_name))
                .setContentIntent(PendingIntent.getActivity(this, 0,
                        new Intent(this, HOTP_PlayVideoActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setOnlyAlertOnce(true)
                .setOngoing(notifiedPlaying);
        if (severalItems) {
            builder.addAction(android.R.drawable.ic_media_previous, getString(R.string.hotp_action_previous),
                    actionIntent(ACTION_PREVIOUS));
        }
        builder.addAction(notifiedPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                getString(notifiedPlaying ? R.string.hotp_action_pause : R.string.hotp_action_play),
                actionIntent(ACTION_TOGGLE_PAUSE));
        if (severalItems) {
            builder.addAction(android.R.drawable.ic_media_next, getString(R.string.hotp_action_next),
                    actionIntent(ACTION_NEXT));
        }
        Notification notification = builder.build();
        // Calling startForeground with the same id on each refresh both updates the notification
        // and keeps the service foreground.
        startForeground(NOTIFICATION_ID, notification);
        notificationShown = true;
    }

    private PendingIntent actionIntent(String action) {
        // Each button gets its own request code and intent action, so the three PendingIntents
        // stay distinct and each start command carries its own action.
        return PendingIntent.getService(this, action.hashCode(),
                new Intent(this, HOTP_VideoService.class).setAction(action), PendingIntent.FLAG_IMMUTABLE);
    }
}
