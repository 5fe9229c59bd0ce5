/*
 * Robolectric tests for the video service's popup player, its audio-only play and its notification
 * controls, driven through the shared PlayerManager singleton. Each test starts from three copies
 * of one bundled clip that form the current folder and playlist, and one created service whose
 * binder is handed to any activity that binds it. Screens are opened and options tapped on the
 * main looper, while `runUntil` also lets the player's own thread advance for tests that need
 * playback to reach the end of a clip. Notification buttons are pressed by resending their saved
 * intents to the service.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;

import folder.FolderItem;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;
import video.VideoItem;

/** The popup player and audio-only play with notification controls, through the service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    /**
     * PlayerManager is a process-wide singleton, so every field it shares with the service is
     * reset in setUp; otherwise state from one test would carry into the next.
     */
    private final PlayerManager playerManager = PlayerManager.getInstance();
    private Application app;
    private ServiceController<HOTP_VideoService> controller;
    private HOTP_VideoService service;
    /**
     * Filled once per test in setUp, in playlist order a.mp4, b.mp4, c.mp4; the tests index it as
     * 0, 1, 2.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Each name gets its own file with the same content, so items differ only by path, and
        // `preparedPath` can tell which one the player loaded.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(app.getFilesDir(), name);
            // `getResourceAsStream` returns null when the resource is absent, and `Files.copy`
            // then fails, which stops setUp early.
            try (InputStream in = getClass().getResourceAsStream("/player/clip.mp4")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            VideoItem video = new VideoItem();
            video.setName(name);
            video.setPath(file.getPath());
            videos.add(video);
        }
        FolderItem folder = new FolderItem("files", app.getFilesDir().getPath());
        folder.setVideos(videos);
        // The playlist is the same list object the folder holds, so index lookups in the manager
        // match the `videos` indices.
        playerManager.currentFolder = folder;
        playerManager.playlist = videos;
        playerManager.currentItem = null;
        playerManager.service = null;
        playerManager.savedPosition = 0;
        playerManager.selectionMode = false;
        controller = Robolectric.buildService(HOTP_VideoService.class).create();
        service = controller.get();
        // Without this registration, a `bindService` call from an activity would never connect,
        // and `playerManager.service` would stay null.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HOTP_VideoService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Destroying the service releases its player and notification before the next test builds
        // a new one.
        controller.destroy();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper. It does not advance the clock, so it
        // cannot wait for playback progress.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player's thread and the clock run until the condition holds (the clip is 30 s). */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds. Each one sleeps 5 ms of real time so the player's playback thread
        // can work, then moves the main looper clock forward 50 ms. That adds up to at most 15 s
        // of simulated time, enough to cover the last second or two of the clip.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A condition that is still false after the last round fails the test here rather than
        // letting it continue.
        assertTrue(condition.getAsBoolean());
    }

    /** The list screen of the folder, bound to the service the way BaseVideoActivity binds it. */
    private HOTP_VideoListActivity openList() {
        HOTP_VideoListActivity activity = Robolectric.buildActivity(HOTP_VideoListActivity.class).setup().get();
        // The service connection is delivered through the looper, so it must be idled before the
        // manager holds the service.
        idle();
        assertSame(service, playerManager.service);
        return activity;
    }

    /** Opens the first row's options sheet and taps one option. */
    private void tapOption(Activity activity, int optionId) {
        // `findViewById` returns the first matching view, which is the option button of the first
        // row, `videos.get(0)`.
        activity.findViewById(R.id.imageViewOption).performClick();
        idle();
        // The options sheet is the newest dialog, so the option is looked up inside it rather than
        // in the activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(optionId).performClick();
        idle();
    }

    private String preparedPath() {
        return service.getPlayer().getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    private View popup() {
        // Only windows added through the service's WindowManager are scanned. The popup is the one
        // holding the popup player view, and null means no popup is showing.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.popup_player_view) != null) {
                return view;
            }
        }
        return null;
    }

    private boolean videoDisabled() {
        SimpleExoPlayer player = service.getPlayer();
        DefaultTrackSelector.Parameters parameters = ((DefaultTrackSelector) player.getTrackSelector()).getParameters();
        // Returns the disabled flag of the first video renderer only. A player built without one
        // fails the test.
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                return parameters.getRendererDisabled(i);
            }
        }
        throw new AssertionError("no video renderer");
    }

    /** Delivers a notification action the way the system does: its intent started at the service. */
    private void press(Notification.Action action) {
        // The pending intent is never actually sent. Its saved intent is checked to target the
        // service and then delivered as a start command with start id 1.
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        assertEquals(new ComponentName(app, HOTP_VideoService.class), intent.getComponent());
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void popupOptionAsksForOverlayPermissionThenPlaysOverOtherAppsAndGoesBackToFullScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        HOTP_VideoListActivity activity = openList();
        // A saved position from another video must not be applied: the checks below expect the new
        // item to start before 12 s.
        playerManager.savedPosition = 12000; // left over from the last video played

        tapOption(activity, R.id.option_play_popup);
        // Without the permission, the option only asks for it, and no popup may exist until the
        // result comes back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertNull(popup());

        ShadowSettings.setCanDrawOverlays(true);
        // The popup is created only when the activity receives this result, after the permission
        // has been turned on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        View popup = popup();
        assertNotNull(popup);
        assertSame(service.getPlayer(), ((PlayerView) popup.findViewById(R.id.popup_player_view)).getPlayer());
        assertEquals(videos.get(0).getPath(), preparedPath());
        assertTrue(service.getPlayer().getCurrentPosition() < 12000);
        assertTrue(service.getPlayer().getPlayWhenReady());

        // Leaving the popup removes its window and opens the full-screen player, while playback
        // continues.
        popup.findViewById(R.id.popup_full_screen).performClick();
        assertNull(popup());
        Intent fullScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(HOTP_PlayVideoActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertTrue(service.getPlayer().getPlayWhenReady());
    }

    @Test
    public void fileFromAnotherAppWithoutOverlayPermissionAsksThenPlaysInThePopup() {
        ShadowSettings.setCanDrawOverlays(false);
        playerManager.savedPosition = 12000; // left over from the last video played
        // Opened with a view intent for a file, the activity must ask for overlay permission and
        // stay open for the result instead of finishing.
        HOTP_FolderListActivity activity = Robolectric.buildActivity(HOTP_FolderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(0).getPath())))).setup().get();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertFalse("stays open for the answer", activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertNotNull(popup());
        assertEquals(videos.get(0).getPath(), preparedPath());
        assertTrue(service.getPlayer().getCurrentPosition() < 12000);

        // with the service already bound, the next file waits for the answer too
        ShadowSettings.setCanDrawOverlays(false);
        // This second launch finds the service already bound and must still wait for the answer
        // rather than finish.
        assertFalse(Robolectric.buildActivity(HOTP_FolderListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(1).getPath())))).setup().get().isFinishing());
    }

    @Test
    public void playAudioOptionPlaysWithoutVideoAndTheNotificationControlsDriveThePlaylist() {
        HOTP_VideoListActivity activity = openList();
        playerManager.savedPosition = 12000;

        tapOption(activity, R.id.option_play_audio);
        assertEquals(videos.get(0).getPath(), preparedPath());
        assertTrue(service.getPlayer().getCurrentPosition() < 12000);
        // Audio-only play disables the video renderer in the track selector instead of stopping
        // the player.
        assertTrue(videoDisabled());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Three actions in the order previous, play/pause, next, matching the indices pressed
        // below.
        assertEquals(3, notification.actions.length);

        // Next moves from item 0 to item 1, and the audio-only setting carries over to the new
        // item.
        press(notification.actions[2]);
        assertSame(videos.get(1), playerManager.currentItem);
        assertEquals(videos.get(1).getPath(), preparedPath());
        assertTrue("next keeps audio-only", videoDisabled());

        press(notification.actions[1]);
        assertFalse(service.getPlayer().getPlayWhenReady());
        // The notification is rebuilt on pause, so the fresh copy is read to find the play title
        // in the middle slot.
        notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.hotp_action_play), notification.actions[1].title.toString());

        // Previous from item 1 returns to item 0 and resumes playback, although the last state was
        // paused.
        press(notification.actions[0]);
        assertSame(videos.get(0), playerManager.currentItem);
        assertTrue(service.getPlayer().getPlayWhenReady());
    }

    @Test
    public void nextAndPreviousWrapAroundAtTheEndsOfThePlaylist() {
        playerManager.service = service;
        playerManager.currentItem = videos.get(2);
        // Play starts the manager's current item, so the service's position is 2, the last index.
        service.play(0, false);
        assertEquals(2, service.getCurrentPosition());

        // Next from the last index wraps: 2 + 1 becomes 0.
        playerManager.playNext();
        assertEquals(0, service.getCurrentPosition());
        assertEquals(videos.get(0).getPath(), preparedPath());

        // Previous from index 0 wraps back to 2, the last index of a three-item list.
        playerManager.playPrevious();
        assertEquals(2, service.getCurrentPosition());
        assertEquals(videos.get(2).getPath(), preparedPath());

        // An item outside the playlist has no index; next starts the playlist, previous its end.
        VideoItem outside = new VideoItem();
        outside.setPath(new File(app.getFilesDir(), "x.mp4").getPath());
        playerManager.currentItem = outside;
        // A path not found in the playlist yields -1, so next goes to index 0 and previous goes to
        // index 2.
        assertEquals(-1, playerManager.getCurrentPosition());
        playerManager.playNext();
        assertSame(videos.get(0), playerManager.currentItem);
        playerManager.currentItem = outside;
        playerManager.playPrevious();
        assertSame(videos.get(2), playerManager.currentItem);
    }

    @Test
    public void theEndOfAnItemPlaysTheNextOneAndTheLastOneStopsThere() throws Exception {
        playerManager.currentItem = videos.get(1);
        // Starting 1 s before the end of the 30 s clip lets the item finish quickly and advance on
        // its own.
        service.play(29_000, false);
        runUntil(() -> playerManager.currentItem == videos.get(2));
        assertEquals(videos.get(2).getPath(), preparedPath());

        service.getPlayer().seekTo(29_000);
        // At the last item, the end is reached without wrapping to item 0.
        runUntil(() -> service.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        // Runs any follow-up tasks queued by the end event, so the checks below see the final
        // state.
        idle();
        assertSame(videos.get(2), playerManager.currentItem);
        assertEquals(Player.STATE_ENDED, service.getPlayer().getPlaybackState());
    }

    @Test
    public void audioOnlyAppliesToOnePlayAndPopupNeedsTheOverlayPermission() {
        DisplayModeHelper modeHelper = DisplayModeHelper.getInstance(app);
        ShadowSettings.setCanDrawOverlays(true);
        playerManager.currentItem = videos.get(0);

        modeHelper.setAudioOnly(true);
        // With audio-only on, a play that asks for the popup plays sound only and shows no popup,
        // and the audio-only setting is cleared afterwards.
        service.play(0, true);
        assertTrue(videoDisabled());
        assertNull("audio-only plays without the popup", popup());
        assertFalse(modeHelper.isAudioOnly());

        // The next play has audio-only off, so video is enabled again and the popup appears.
        service.play(0, true);
        assertFalse(videoDisabled());
        assertNotNull(popup());
        service.hidePopup();
        assertNull(popup());

        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, a popup request still plays, but with no window.
        service.play(0, true);
        assertNull(popup());
        assertTrue(service.getPlayer().getPlayWhenReady());

        // A one-item playlist has nothing to skip to: the notification keeps only play/pause.
        playerManager.playlist = new ArrayList<>(videos.subList(0, 1));
        // With one item left, the notification is rebuilt with a single play/pause action.
        service.onSingleVideo();
        assertEquals(1, shadowOf(service).getLastForegroundNotification().actions.length);
    }
}
