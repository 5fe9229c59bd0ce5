/*
 * Tests the player screen on the real playback service: setUp copies one 30 s clip into three
 * Movies files, makes them PlayerManager's playlist, starts the service on the first and waits
 * until the player is ready, then opens HOTP_PlayVideoActivity on that shared player. Each test
 * clicks controls or sends raw touches and checks the effect on the player, PlayerManager,
 * DisplayModeHelper settings and the screen's views. Position checks pause first and wait for the
 * seek, and the looper is idled after every action so posted updates have run.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bullhead.equalizer.EqualizerFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.HOTP_CircularSeekBar;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.SleepTimerScheduler;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;
import video.VideoItem;

/** The player screen on the shared service player, playing a real 30 s clip (three copies). */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    /**
     * Shared with the screen and the service through getInstance; setUp overwrites the fields
     * these tests rely on.
     */
    private final PlayerManager playerManager = PlayerManager.getInstance();
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private Application app;
    private ServiceController<HOTP_VideoService> service;
    private ActivityController<HOTP_PlayVideoActivity> controller;
    private HOTP_PlayVideoActivity activity;
    /**
     * The service's player; every playback assertion reads it directly.
     */
    private SimpleExoPlayer player;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(dir, name);
            // The clip is a test resource; three copies give distinct paths so skips and playlist
            // edits can be told apart by path.
            try (InputStream in = getClass().getResourceAsStream("/player/clip.mp4")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            VideoItem video = new VideoItem();
            video.setName(name);
            video.setPath(file.getPath());
            videos.add(video);
        }
        // FileProvider keeps the roots it read first in a static cache: drop the earlier tests' dirs
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        playerManager.playlist = videos;
        playerManager.currentItem = videos.get(0);
        // Cleared so every test starts outside a scrub.
        playerManager.isScrubbing = false;
        // Static on the screen, so it is reset here and in tearDown to keep a changed speed from
        // reaching other tests.
        HOTP_PlayVideoActivity.playbackSpeed = 1f;
        // A known system brightness for the slider check in the first test.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        service = Robolectric.buildService(HOTP_VideoService.class).create();
        playerManager.service = service.get();
        // Playback starts before the screen exists, so the screen opens on a prepared player.
        service.get().play(0, false);
        player = service.get().getPlayer();
        awaitReady();
        // The clip's length; the seek and skip expectations below rely on 30000 ms.
        assertEquals(30000, player.getDuration());
        controller = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // controller is null when a test has already destroyed the screen, as the popup test
            // does.
            controller.pause().stop().destroy();
        }
        service.destroy();
        HOTP_PlayVideoActivity.playbackSpeed = 1f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Path of the media item the player holds now, compared with VideoItem paths to tell which
     * file a skip chose.
     */
    private String playingPath() {
        return player.getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    private void awaitReady() throws InterruptedException {
        // Preparing runs partly off the main thread, so each round sleeps 10 ms and advances the
        // looper 20 ms, up to 1000 rounds, before failing.
        for (int i = 0; i < 1000 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(10);
            idleFor(20);
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
    }

    /** Pauses at ms, so the position holds still. */
    private void at(long ms) throws InterruptedException {
        // Pausing first keeps the position from moving between the seek and the checks.
        player.setPlayWhenReady(false);
        player.seekTo(ms);
        awaitReady();
    }

    private void touch(int action, float x, float y) {
        // A raw event with down and event time 0 goes straight to the screen's onTouch, bypassing
        // the view tree.
        activity.onTouch(activity.findViewById(R.id.player_control_view), MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void swipe(float fromX, float toX) {
        // Down and up only, at y 200; the tests expect a 180 px swipe to seek 7 s and a 50 px one
        // not to seek.
        touch(MotionEvent.ACTION_DOWN, fromX, 200);
        touch(MotionEvent.ACTION_UP, toX, 200);
        idle();
    }

    @Test
    public void playerScreenDrivesTheServicePlayerFromItsControlsPlaylistPanelAndMenu() throws Exception {
        // Running the looper 600 ms lets the screen's periodic updates start before the first
        // checks.
        idleFor(600);
        assertEquals("a.mp4", activity.getSupportActionBar().getTitle().toString());
        assertTrue(player.getPlayWhenReady());
        click(R.id.btnPlayPause);
        assertFalse(player.getPlayWhenReady());
        idleFor(1000);
        // After a pause and 1 s of looper time, the play/pause drawable's progress field is
        // expected to be back at 0.
        assertEquals("the poll redraws the play shape", 0f, (float) ReflectionHelpers.getField(activity.playPauseDrawable, "progress"), 0f);
        click(R.id.btnPlayPause);
        assertTrue(player.getPlayWhenReady());

        click(R.id.btn_skip_next);
        assertSame(videos.get(1), playerManager.currentItem);
        assertEquals(videos.get(1).getPath(), playingPath());
        click(R.id.btn_skip_pre);
        assertEquals(videos.get(0).getPath(), playingPath());

        at(15000);
        // 15000 + 10000 = 25000, then back to 15000.
        click(R.id.btn_skip_next_10s);
        assertEquals(25000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s);
        assertEquals(15000, player.getCurrentPosition());
        swipe(200, 20);
        // Swiping left 180 px seeks back 7 s, 15000 to 8000; the right swipe returns it to 15000.
        assertEquals(8000, player.getCurrentPosition());
        swipe(20, 200);
        assertEquals(15000, player.getCurrentPosition());

        // the slider starts at the system brightness, 102 of 255 = 40 %
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekBar_brightness)).getProgress());
        // brightness on the left half, volume on the right, each with its bar while swiping
        touch(MotionEvent.ACTION_DOWN, 40, 300);
        // Upward motion on the left half raises brightness and sets a window brightness above 0.
        touch(MotionEvent.ACTION_MOVE, 40, 240);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brightness_slider_container).getVisibility());
        touch(MotionEvent.ACTION_UP, 40, 240);
        assertEquals(View.GONE, activity.findViewById(R.id.brightness_slider_container).getVisibility());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume is set low first so the rise from the upward swipe on the right half can be
        // checked.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        touch(MotionEvent.ACTION_DOWN, 280, 300);
        touch(MotionEvent.ACTION_MOVE, 280, 240);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_volume_container).getVisibility());
        touch(MotionEvent.ACTION_UP, 280, 240);
        click(R.id.btnBrightness);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.region_brightness).getVisibility());
        click(R.id.btnVolumes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.region_volume).getVisibility());
        // The two regions are exclusive: showing volume hides brightness.
        assertEquals(View.GONE, activity.findViewById(R.id.region_brightness).getVisibility());

        click(R.id.btn_btnRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // in landscape (470 wide) x 200 lies in the left half: brightness, not volume
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 200, 240);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brightness_slider_container).getVisibility());
        touch(MotionEvent.ACTION_UP, 200, 240);
        click(R.id.btnLock);
        // Lock hides the whole control layer; btnEnableAllControl is the way back.
        assertEquals(View.GONE, activity.findViewById(R.id.player_control_view).getVisibility());
        click(R.id.btnEnableAllControl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_control_view).getVisibility());

        // playlist panel from the menu: a tap plays that row, the remove button drops it
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        // 400 ms of looper time lets the panel finish opening.
        idleFor(400);
        RecyclerView list = activity.findViewById(R.id.recyclerView_playlist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expandable_recyclerView_layout).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(videos.get(2).getPath(), playingPath());
        // Removing row 1, b.mp4, after c.mp4 was played leaves a.mp4 and c.mp4, so c.mp4 moves to
        // index 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_remove_to_playingList).performClick();
        assertEquals(2, playerManager.playlist.size());
        assertEquals("c.mp4", playerManager.playlist.get(1).getName());

        shadowOf(activity).clickMenuItem(R.id.action_info);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("mp4", ((TextView) info.findViewById(R.id.txtFormat_value)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser; the ACTION_SEND intent itself is its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        click(R.id.btneualizer);
        // The equalizer is added over the player root, so its presence is checked in that
        // container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.rl_player_root) instanceof EqualizerFragment);
        // Back closes the equalizer and leaves the player open; a second Back closes the screen
        activity.onBackPressed();
        idle();
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.rl_player_root) instanceof EqualizerFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatAndShuffleCycleAndNextPreviousWrapAtThePlaylistEnds() {
        // btn_repeatMode cycles shuffle, then repeat all with shuffle off, then repeat one, then
        // off.
        click(R.id.btn_repeatMode);
        assertTrue(player.getShuffleModeEnabled());
        click(R.id.btn_repeatMode);
        assertFalse(player.getShuffleModeEnabled());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        click(R.id.btn_repeatMode);
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        click(R.id.btn_repeatMode);
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        assertFalse(player.getShuffleModeEnabled());

        // btn_repeatModemy is a separate toggle stored in DisplayModeHelper; on maps to
        // REPEAT_MODE_ONE and off to REPEAT_MODE_OFF.
        click(R.id.btn_repeatModemy);
        assertTrue(DisplayModeHelper.getInstance(activity).isRepeatOn());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        click(R.id.btn_repeatModemy);
        assertFalse(DisplayModeHelper.getInstance(activity).isRepeatOn());
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());

        // With repeat off, previous from the first item wraps to the last, c.mp4, and next from
        // the last wraps to the first.
        click(R.id.btn_skip_pre);
        assertEquals(videos.get(2).getPath(), playingPath());
        click(R.id.btn_skip_next);
        assertEquals(videos.get(0).getPath(), playingPath());
    }

    @Test
    public void speedDialogMapsProgressOnALogScaleAndKeepsTheSpeed() {
        click(R.id.btnspeed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.seekbar_playback);
        TextView badge = activity.findViewById(R.id.tvspeed);
        // Progress 100 is 1x and speed is 4 to the power (progress - 100) / 100, so 0 gives 0.25x,
        // 150 gives 2x and 200 gives 4x.
        assertEquals(100, bar.getProgress());
        bar.setProgress(0);
        assertEquals(0.25f, player.getPlaybackParameters().speed, 1e-4);
        bar.setProgress(200);
        assertEquals(4f, player.getPlaybackParameters().speed, 1e-4);
        // The badge shows the speed with two decimals and hides at exactly 1x.
        assertEquals("4.00x", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        bar.setProgress(100);
        assertEquals(1f, player.getPlaybackParameters().speed, 1e-6);
        assertEquals(View.GONE, badge.getVisibility());
        bar.setProgress(150);
        assertEquals(2f, player.getPlaybackParameters().speed, 1e-4);
        // The test expects this click to close the dialog while the 2x speed is kept, as the
        // reopened bar at 150 shows.
        dialog.findViewById(R.id.reset_playback_icon).performClick();
        assertFalse(dialog.isShowing());

        click(R.id.btnspeed);
        assertEquals(150, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_playback)).getProgress());
    }

    /**
     * Opens the sleep timer dialog, sets the circular bar to the given minutes and starts it; the
     * dialog is returned so a caller can check it closed.
     */
    private Dialog startSleepTimer(int minutes) {
        click(R.id.btn_sleeptimer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((HOTP_CircularSeekBar) dialog.findViewById(R.id.circularSeekBar1)).setProgress(minutes);
        dialog.findViewById(R.id.start_timer_button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void sleepTimerPausesWhenDueOnlyIfSetToAndNotOnceCancelled() {
        Dialog dialog = startSleepTimer(1);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_remaining_view).getVisibility());
        // At 50 s of a 1 minute timer playback continues; 11 s later, past 60 s, it is paused.
        idleFor(50_000);
        assertTrue(player.getPlayWhenReady());
        idleFor(11_000);
        assertFalse("paused when due", player.getPlayWhenReady());

        player.setPlayWhenReady(true);
        startSleepTimer(1);
        click(R.id.btn_sleeptimer);
        // Cancel clears the scheduler's end time and hides the countdown, so a full minute later
        // nothing pauses.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_timer_button).performClick();
        assertEquals(app.getString(R.string.timer_cancelled), ShadowToast.getTextOfLatestToast());
        assertNull(SleepTimerScheduler.getInstance(app).getEndTime());
        assertEquals(View.GONE, activity.findViewById(R.id.time_remaining_view).getVisibility());
        idleFor(61_000);
        assertTrue("cancelled timer does not pause", player.getPlayWhenReady());

        // With the playback_pause preference off in SleepTimerPrefs, an expiring timer leaves
        // playback running.
        app.getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("playback_pause", false).commit();
        startSleepTimer(1);
        idleFor(61_000);
        assertTrue("playback_pause off", player.getPlayWhenReady());
    }

    @Test
    public void muteNightAndBackgroundToggleTheirSettingsAndEffects() {
        click(R.id.btn_muteunmute);
        // Mute sets the player volume to 0 and stores the state; unmute restores 1.
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(DisplayModeHelper.getInstance(app).isMuted());
        click(R.id.btn_muteunmute);
        assertEquals(1f, player.getVolume(), 0f);
        assertFalse(DisplayModeHelper.getInstance(app).isMuted());

        View overlay = activity.findViewById(R.id.overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        // Night mode shows the overlay view and records that it is on.
        click(R.id.btn_nightmode);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(DisplayModeHelper.getInstance(app).isNightModeOff());
        click(R.id.btn_nightmode);
        assertEquals(View.GONE, overlay.getVisibility());

        // leaving the screen pauses, unless background play is on; switching it off pauses
        controller.pause().stop();
        assertFalse(player.getPlayWhenReady());
        controller.restart().resume();
        player.setPlayWhenReady(true);
        click(R.id.btn_bgAudio);
        assertTrue(DisplayModeHelper.getInstance(app).isBackgroundPlay());
        // With background play on, the player keeps playing through pause and stop.
        controller.pause().stop();
        assertTrue(player.getPlayWhenReady());
        controller.restart().resume();
        click(R.id.btn_bgAudio);
        assertFalse(DisplayModeHelper.getInstance(app).isBackgroundPlay());
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void seeksStayWithinTheVideo() throws Exception {
        at(4000);
        // 4000 - 10000 would be negative, so the seek is clamped to 0.
        click(R.id.btn_skip_pre_10s);
        assertEquals("back 10 s near the start goes to 0", 0, player.getCurrentPosition());
        at(25000);
        // 25000 + 10000 passes the 30000 ms end, so the skip is ignored rather than clamped.
        click(R.id.btn_skip_next_10s);
        assertEquals("forward past the end is skipped", 25000, player.getCurrentPosition());
        swipe(20, 200);
        // A forward swipe of 7 s from 25000 would also pass the end and is ignored.
        assertEquals(25000, player.getCurrentPosition());
        at(5000);
        swipe(200, 20);
        // Back 7 s from 5000 would be negative; unlike the button, the swipe does nothing.
        assertEquals("swipe back under 7 s does nothing", 5000, player.getCurrentPosition());
        swipe(200, 150);
        // A 50 px swipe is too short to seek, where 180 px was enough.
        assertEquals("short swipe does not seek", 5000, player.getCurrentPosition());

        // a scrub of the time bar seeks, and afterwards the poll moves the bar again
        idleFor(600);
        View bar = activity.findViewById(R.id.previewTimebar);
        // The accessibility forward scroll moves the time bar one step, from 5000 to 6500.
        assertTrue(bar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(6500, player.getCurrentPosition());
        // Once the scrub ends, isScrubbing is false and the preview frame is hidden again.
        assertFalse(playerManager.isScrubbing);
        assertEquals(View.GONE, activity.findViewById(R.id.previewFrameLayout).getVisibility());
    }

    @Test
    public void popupButtonAsksForOverlayPermissionThenHandsPlaybackToThePopup() {
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.btn_popup);
        // Without overlay permission the popup button opens the system overlay settings for a
        // result instead of leaving.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse("refused: the player stays", activity.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is the same both times; what decides is whether overlays are allowed
        // when the result arrives.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the screen a second time.
        controller = null;
        assertTrue("the popup keeps playing", player.getPlayWhenReady());
    }

    @Test
    public void resizeCyclesThroughTheFiveModes() {
        PlayerView view = activity.findViewById(R.id.player_view);
        // Starting from mode 0, each click advances one mode and 4 wraps to 0.
        for (int expected : new int[]{1, 2, 3, 4, 0, 1}) {
            click(R.id.btnResize);
            assertEquals(expected, view.getResizeMode());
        }
    }

    @Test
    public void screenshotSavesTheFrameAsJpegWithTheShutterSoundAndResumes() throws Exception {
        // Paused at 3 s, then played, so the screenshot has a running player to pause and later
        // resume.
        at(3000);
        player.setPlayWhenReady(true);
        Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The frame is registered at 3_000_000 microseconds, the 3000 ms position, since
        // MediaMetadataRetriever takes times in microseconds.
        ShadowMediaMetadataRetriever.addFrame(videos.get(0).getPath(), 3_000_000L, frame);
        ArrayList<Object> sounds = new ArrayList<>();
        // Each source given to a media player is recorded, so one entry means the shutter sound
        // played once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        activity.findViewById(R.id.btn_screenshot).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(1, sounds.size());
        // Screenshots go to a folder named after the app in external storage; exactly one
        // non-empty JPEG is expected.
        File[] shots = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
                .listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The confirmation dialog closes by itself within 2 s, and then playback resumes.
        idleFor(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player.getPlayWhenReady());
    }
}
