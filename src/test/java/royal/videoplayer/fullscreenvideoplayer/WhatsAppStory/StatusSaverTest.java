/*
 * Checks the status saver. HOTP_W_MainActivity's image and video tabs read the status folder into
 * Constants.imageStatuses and Constants.videoStatuses, and the saved tab reads savedDir into
 * Constants.statusFiles. A download copies a status into savedDir under an IMG_ or VID_ name and
 * records it in SavedStatusDb; the viewers download, share, set as and delete. Those lists and
 * some flags are static, so setUp empties them and points FileProvider and public storage at this
 * test's folders. Every screen built is kept in opened so that tearDown can destroy it. Tab loads
 * run in AsyncTasks whose background part runs at once but whose result waits for the main looper,
 * so each step idles before it reads a list.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.savedstatus.ImageStatusFragment;
import app.savedstatus.SavedStatusFragment;
import app.savedstatus.VideoStatusFragment;
import app.savedstatus.model.ImageItem;
import app.savedstatus.model.StatusFile;
import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_ImageViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_SaveImageViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_VideoViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;
import statusmodel.VideoItem;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;

/** The status saver's tabs, viewers and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * The folder the tabs read first.
     */
    private File statusDir;
    /**
     * Where downloads go: the public DCIM folder plus Constants.savedFolderPath.
     */
    private File savedDir;
    /**
     * Static so the static helpers can register screens; it is emptied after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        // DCIM inside external storage, as on a device; FileProvider keeps the roots it found for the
        // first test's storage folder, and each test has a new one
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The tabs load in AsyncTasks: run them at once, their results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constants.imageStatuses.clear();
        // Replaced rather than cleared, because one test leaves it null and clear() would throw on
        // null.
        Constants.videoStatuses = new ArrayList<>();
        Constants.statusFiles.clear();
        // The saved image viewer's static list, which is also shared between tests.
        HOTP_W_SaveImageViewerActivity.imageList.clear();
        // a test stopped between a saved viewer and its return would leave the next one's tab unloaded
        ReflectionHelpers.setStaticField(SavedStatusFragment.class, "returningFromViewer", false);
        statusDir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        savedDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.savedFolderPath);
    }

    /** Closes this test's screens, so none is laid out again over the next test's lists. */
    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy, in that order.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Each file holds its own name, so a copy can be matched to its source. The modified time sets
     * the newest-first order. An IOException becomes an AssertionError, so callers need no throws
     * clause.
     */
    private static File put(File dir, String name, long modified) {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        file.setLastModified(modified);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<HOTP_W_MainActivity> openStatusScreen(int tabButton) {
        ActivityController<HOTP_W_MainActivity> controller = Robolectric.buildActivity(HOTP_W_MainActivity.class).setup();
        opened.add(controller);
        // Idles once so the first tab's load lands, then again after the tab click.
        idle();
        controller.get().findViewById(tabButton).performClick();
        idle();
        return controller;
    }

    /** Back on the status screen after a viewer: the saved tab rescans its folder. */
    private static void returnTo(ActivityController<HOTP_W_MainActivity> controller) {
        controller.pause().resume();
        idle();
    }

    private static View cell(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // Builds a fresh view with no recycled one, so it shows a bind against the current data
        // and records rather than the row on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps a grid cell and starts the viewer the tap asked for. */
    private static <T extends Activity> T openFromGrid(Activity activity, int gridId, int position, Class<T> viewer) {
        GridView grid = activity.findViewById(gridId);
        // The position also serves as the item id.
        grid.performItemClick(cell(activity, gridId, position), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        // The viewer is built from the intent the tap started and is registered for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(viewer, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Presses the positive button of the latest dialog and idles so its result is applied.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> savedNames() {
        String[] names = savedDir.list();
        // File.list gives null when the folder does not exist, which reads here as no saved files.
        return names == null ? Arrays.asList() : Arrays.asList(names);
    }

    private static void assertShares(Intent chooser, String action, String type) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, shared.getAction());
        // A send carries the file in EXTRA_STREAM; set as (ATTACH_DATA) carries it as the data
        // URI.
        Uri uri = shared.getAction().equals(Intent.ACTION_SEND) ? shared.getParcelableExtra(Intent.EXTRA_STREAM) : shared.getData();
        assertEquals("royal.videoplayer.fullscreenvideoplayer.provider", uri.getAuthority());
        // The type is checked only when one is given.
        if (type != null) assertEquals(type, shared.getType());
    }

    @Test
    public void tabsListNewestFirstAndDownloadCopiesAndMarksSaved() throws IOException {
        // The modified times set the order, newest first: new.png (3,000,000) before old.jpg
        // (1,000,000), and clip2.mp4 (4,000,000) before clip1.mp4 (2,000,000).
        File oldImage = put(statusDir, "old.jpg", 1_000_000L);
        put(statusDir, "new.png", 3_000_000L);
        put(statusDir, "clip1.mp4", 2_000_000L);
        put(statusDir, "clip2.mp4", 4_000_000L);
        HOTP_W_MainActivity main = openStatusScreen(R.id.btn_images).get();
        assertEquals(Arrays.asList("new.png", "old.jpg"),
                Constants.imageStatuses.stream().map(ImageItem::getName).collect(Collectors.toList()));

        // Position 1 is old.jpg.
        View row = cell(main, R.id.gvimagelist, 1);
        assertEquals(View.GONE, row.findViewById(R.id.imgsaved).getVisibility());
        row.findViewById(R.id.imgdownload).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgsaved).getVisibility());
        assertEquals("Status downloaded", ShadowToast.getTextOfLatestToast());
        List<String> saved = savedNames();
        assertEquals(1, saved.size());
        // The copy is named IMG_ followed by digits and holds the source's bytes.
        assertTrue(saved.get(0).matches("IMG_\\d+\\.jpg"));
        assertArrayEquals(Files.readAllBytes(oldImage.toPath()), Files.readAllBytes(new File(savedDir, saved.get(0)).toPath()));
        // A fresh bind asks the saved record: only the downloaded status shows as saved
        assertEquals(View.VISIBLE, cell(main, R.id.gvimagelist, 1).findViewById(R.id.imgsaved).getVisibility());
        // new.png was not downloaded, so it still offers download.
        assertEquals(View.VISIBLE, cell(main, R.id.gvimagelist, 0).findViewById(R.id.imgdownload).getVisibility());

        main.findViewById(R.id.btn_videos).performClick();
        idle();
        assertEquals(Arrays.asList("clip2.mp4", "clip1.mp4"),
                Constants.videoStatuses.stream().map(VideoItem::getName).collect(Collectors.toList()));
        // Position 0 is clip2.mp4.
        cell(main, R.id.gvvideolist, 0).findViewById(R.id.imgdownload).performClick();
        assertEquals(View.VISIBLE, cell(main, R.id.gvvideolist, 0).findViewById(R.id.imgsaved).getVisibility());

        main.findViewById(R.id.btn_saved).performClick();
        idle();
        // Both copies show: the image and the video.
        assertEquals(2, ((GridView) main.findViewById(R.id.gvsavedlist)).getAdapter().getCount());
        assertEquals(1, Constants.statusFiles.stream().filter(StatusFile::isVideo)
                .filter(f -> f.getName().matches("VID_\\d+\\.mp4")).count());

        // The nav bar's play button opens the folder list.
        Intent nav = click(main, R.id.playBtn);
        assertEquals(HOTP_FolderListActivity.class.getName(), nav.getComponent().getClassName());
    }

    @Test
    public void imageViewerDownloadsSharesAndSetsAs() {
        put(statusDir, "first.jpg", 1_000_000L);
        // second.jpg is newer, so position 0 opens it.
        put(statusDir, "second.jpg", 2_000_000L);
        HOTP_W_MainActivity main = openStatusScreen(R.id.btn_images).get();
        HOTP_W_ImageViewerActivity viewer = openFromGrid(main, R.id.gvimagelist, 0, HOTP_W_ImageViewerActivity.class);

        click(viewer, R.id.btnDownload);
        assertEquals(Constants.DOWNLOAD_SUCCESS_MESSAGE, ShadowToast.getTextOfLatestToast());
        // A download swaps in the llDownload1 button group, whose button only reports that the
        // status is already downloaded.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload1).getVisibility());
        assertTrue(new SavedStatusDb(viewer).isDownloaded("second.jpg"));
        assertEquals(1, savedNames().size());
        click(viewer, R.id.btnDownload1);
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        assertShares(click(viewer, R.id.btnShare), Intent.ACTION_SEND, Constants.IMAGE_MIME_TYPE);
        // Set as uses ATTACH_DATA with the type image/jpg.
        assertShares(click(viewer, R.id.btnprofile), Intent.ACTION_ATTACH_DATA, "image/jpg");

        // Until Constants.WHATSAPP_PACKAGE is installed, the direct share starts nothing and shows
        // a toast; afterwards it sends to that package.
        assertNull(click(viewer, R.id.btnWhatsApp));
        assertEquals(Constants.NOT_INSTALLED_MESSAGE, ShadowToast.getTextOfLatestToast());
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = Constants.WHATSAPP_PACKAGE;
        shadowOf(viewer.getPackageManager()).installPackage(messenger);
        Intent direct = click(viewer, R.id.btnWhatsApp);
        assertEquals(Constants.WHATSAPP_PACKAGE, direct.getPackage());
        assertEquals(Intent.ACTION_SEND, direct.getAction());

        // The next page's status was not downloaded
        ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        // Page 1 is first.jpg, which was not downloaded, so the download group shows again.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload).getVisibility());
    }

    @Test
    public void videoViewerPlaysDownloadsSharesAndDeletesTheSavedCopy() {
        File clip = put(statusDir, "clip.mp4", 1_000_000L);
        // A saved image already in the folder keeps the saved list from emptying once the video
        // copy is deleted.
        put(savedDir, "IMG_1.jpg", 1_000_000L);
        ActivityController<HOTP_W_MainActivity> controller = openStatusScreen(R.id.btn_videos);
        HOTP_W_MainActivity main = controller.get();
        HOTP_W_VideoViewerActivity viewer = openFromGrid(main, R.id.gvvideolist, 0, HOTP_W_VideoViewerActivity.class);
        // The viewer plays the status file by its path.
        assertEquals(clip.getPath(), shadowOf((VideoView) viewer.findViewById(R.id.playVidioView)).getVideoPath());

        click(viewer, R.id.btnDownload);
        assertEquals(Constants.DOWNLOAD_SUCCESS_MSG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload1).getVisibility());
        assertShares(click(viewer, R.id.btnShare), Intent.ACTION_SEND, Constants.VIDEO_MIME_TYPE);
        // the folder lists in no set order: the copy is the name beside the saved image
        String copy = savedNames().stream().filter(name -> !name.equals("IMG_1.jpg")).findFirst().get();

        main.findViewById(R.id.btn_saved).performClick();
        idle();
        HOTP_W_VideoViewerActivity savedViewer = openFromGrid(main, R.id.gvsavedlist, 0, HOTP_W_VideoViewerActivity.class);
        // Opened from the saved tab, the viewer offers delete in place of download.
        assertEquals(View.VISIBLE, savedViewer.findViewById(R.id.lldelete).getVisibility());
        assertEquals(View.GONE, savedViewer.findViewById(R.id.llDownload).getVisibility());
        click(savedViewer, R.id.btndelete);
        confirmDialog();
        assertTrue(savedViewer.isFinishing());
        // Delete removes only the copy. The source stays and its record goes, so it no longer
        // reads as downloaded.
        assertFalse(new File(savedDir, copy).exists());
        assertTrue(clip.exists());
        assertFalse(new SavedStatusDb(main).isDownloaded("clip.mp4"));
        // On return the saved tab rescans and finds only the image.
        returnTo(controller);
        // the saved image remains, so the empty text stays hidden
        assertEquals(1, ((GridView) main.findViewById(R.id.gvsavedlist)).getAdapter().getCount());
        assertEquals(View.GONE, SavedStatusFragment.noMediaLayout.getVisibility());
    }

    @Test
    public void savedImageViewerSharesSetsAsAndDeletes() {
        put(statusDir, "pic.jpg", 1_000_000L);
        put(savedDir, "VID_1.mp4", 1_000_000L);
        ActivityController<HOTP_W_MainActivity> controller = openStatusScreen(R.id.btn_images);
        HOTP_W_MainActivity main = controller.get();
        // Downloads pic.jpg from the grid, so the saved tab holds its IMG_ copy beside VID_1.mp4.
        cell(main, R.id.gvimagelist, 0).findViewById(R.id.imgdownload).performClick();
        main.findViewById(R.id.btn_saved).performClick();
        idle();
        HOTP_W_SaveImageViewerActivity viewer = openFromGrid(main, R.id.gvsavedlist, 0, HOTP_W_SaveImageViewerActivity.class);

        assertShares(click(viewer, R.id.btnShare), Intent.ACTION_SEND, Constants.IMAGE_MIME_TYPE);
        assertShares(click(viewer, R.id.btnprofile), Intent.ACTION_ATTACH_DATA, "image/jpg");
        click(viewer, R.id.btnDelete);
        confirmDialog();
        // Deleting closes the viewer and leaves only the video.
        assertTrue(viewer.isFinishing());
        assertEquals(Arrays.asList("VID_1.mp4"), savedNames());
        returnTo(controller);
        assertEquals(View.GONE, SavedStatusFragment.noMediaLayout.getVisibility());
        // deleting the saved video too leaves the list empty: the text shows
        click(openFromGrid(main, R.id.gvsavedlist, 0, HOTP_W_VideoViewerActivity.class), R.id.btndelete);
        // Deleting the last copy leaves the saved tab empty.
        confirmDialog();
        returnTo(controller);
        assertEquals(0, ((GridView) main.findViewById(R.id.gvsavedlist)).getAdapter().getCount());
        assertEquals(View.VISIBLE, SavedStatusFragment.noMediaLayout.getVisibility());
        // With its record gone, pic.jpg offers download again.
        assertEquals(View.VISIBLE, cell(main, R.id.gvimagelist, 0).findViewById(R.id.imgdownload).getVisibility());
    }

    @Test
    public void statusFolderFallsBackToScopedPathAndFiltersByExtension() {
        // The tabs fall back to this folder only while statusDir is absent.
        File scoped = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        for (String name : new String[]{"a.jpg", "b.jpeg", "c.png", "d.gif", "e.mp4", "f.3gp", "g.txt"}) {
            put(scoped, name, 1_000_000L);
        }
        // The fragments load here without any activity.
        new ImageStatusFragment().loadStatuses();
        new VideoStatusFragment().loadStatuses();
        // Images take jpg, jpeg and png, giving 3, while gif and txt are left out. Videos take mp4
        // and 3gp, giving 2.
        assertEquals(3, Constants.imageStatuses.size());
        assertEquals(2, Constants.videoStatuses.size());

        // Once the legacy folder exists, it alone is read
        put(statusDir, "h.jpg", 1_000_000L);
        // statusDir now exists, holding one image and no video, so it alone is read.
        new ImageStatusFragment().loadStatuses();
        new VideoStatusFragment().loadStatuses();
        assertEquals("h.jpg", Constants.imageStatuses.get(0).getName());
        assertEquals(1, Constants.imageStatuses.size());
        assertEquals(0, Constants.videoStatuses.size());
    }

    @Test
    public void savedTabTakesOnlyMarkedCopiesNewestFirst() {
        // IMG_1.jpg and VID_2.mp4 carry the IMG_ or VID_ mark and a media extension. photo.jpg
        // lacks the mark and IMG_3.txt has a .txt extension, so both are dropped.
        put(savedDir, "IMG_1.jpg", 1_000_000L);
        put(savedDir, "VID_2.mp4", 2_000_000L);
        put(savedDir, "photo.jpg", 3_000_000L);
        put(savedDir, "IMG_3.txt", 3_000_000L);
        SavedStatusFragment fragment = new SavedStatusFragment();
        fragment.loadStatusFiles();
        // Sorting is a separate call; after it, VID_2 (2,000,000) comes before IMG_1 (1,000,000).
        fragment.sortStatusFiles();
        assertEquals(Arrays.asList("VID_2.mp4", "IMG_1.jpg"),
                Constants.statusFiles.stream().map(StatusFile::getName).collect(Collectors.toList()));
        // The kind comes from the file: the VID_ copy is a video and the IMG_ copy is not.
        assertTrue(Constants.statusFiles.get(0).isVideo());
        assertFalse(Constants.statusFiles.get(1).isVideo());
    }

    @Test
    public void tabsChangeTheirListsOnlyOnTheMainThread() {
        put(statusDir, "a.jpg", 1_000_000L);
        put(statusDir, "a.mp4", 1_000_000L);
        put(savedDir, "IMG_1.jpg", 1_000_000L);
        // By the time the new files appear, each list holds the one file loaded so far.
        HOTP_W_MainActivity main = openStatusScreen(R.id.btn_videos).get();
        click(main, R.id.btn_saved);
        put(statusDir, "b.jpg", 2_000_000L);
        put(statusDir, "b.mp4", 2_000_000L);
        put(savedDir, "IMG_2.jpg", 2_000_000L);
        List<Runnable> background = new ArrayList<>();
        // From here on, background parts are only collected, so the test chooses when they run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        for (int tab : new int[]{R.id.btn_images, R.id.btn_videos, R.id.btn_saved}) {
            main.findViewById(tab).performClick();
        }
        // They run on the test thread, but their results still wait on the main looper.
        background.forEach(Runnable::run);
        // the background halves ran; the grids' lists are as they last drew them
        assertEquals(1, Constants.imageStatuses.size());
        assertEquals(1, Constants.videoStatuses.size());
        assertEquals(1, Constants.statusFiles.size());
        idle();
        // Idling delivers the results, and each list takes its second file.
        assertEquals(2, Constants.imageStatuses.size());
        assertEquals(2, Constants.videoStatuses.size());
        assertEquals(2, Constants.statusFiles.size());
    }

    @Test
    public void savedTabLaysOutCopiesAddedWhileAViewerWasOpen() {
        put(savedDir, "VID_1.mp4", 1_000_000L);
        put(savedDir, "VID_2.mp4", 2_000_000L);
        ActivityController<HOTP_W_MainActivity> controller = openStatusScreen(R.id.btn_saved);
        // The viewer stays open while two more copies are added.
        openFromGrid(controller.get(), R.id.gvsavedlist, 0, HOTP_W_VideoViewerActivity.class);
        put(savedDir, "VID_3.mp4", 3_000_000L);
        put(savedDir, "VID_4.mp4", 4_000_000L);
        // The first return rescans and adds rows for the new copies.
        returnTo(controller);
        // the next return lays the grid out again over the rows the first one added
        openFromGrid(controller.get(), R.id.gvsavedlist, 0, HOTP_W_VideoViewerActivity.class);
        returnTo(controller);
        // All four copies have laid-out rows.
        assertEquals(4, ((GridView) controller.get().findViewById(R.id.gvsavedlist)).getChildCount());
    }

    @Test
    public void downloadsOfAVanishedStatusSaySoAndMarkNothing() {
        File pic = put(statusDir, "gone.jpg", 1_000_000L);
        File clip = put(statusDir, "gone.mp4", 1_000_000L);
        HOTP_W_MainActivity main = openStatusScreen(R.id.btn_videos).get();
        Activity imageViewer = openFromGrid(main, R.id.gvimagelist, 0, HOTP_W_ImageViewerActivity.class);
        Activity videoViewer = openFromGrid(main, R.id.gvvideolist, 0, HOTP_W_VideoViewerActivity.class);
        // Both sources vanish after the screens have opened, so every download below finds nothing
        // to copy.
        pic.delete();
        clip.delete();
        for (View row : new View[]{cell(main, R.id.gvimagelist, 0), cell(main, R.id.gvvideolist, 0)}) {
            row.findViewById(R.id.imgdownload).performClick();
            assertEquals(Constants.DOWNLOAD_FAILED_MESSAGE, ShadowToast.getTextOfLatestToast());
            // The failure toast shows and the cell is not marked as saved.
            assertEquals(View.GONE, row.findViewById(R.id.imgsaved).getVisibility());
        }
        for (Activity viewer : new Activity[]{imageViewer, videoViewer}) {
            click(viewer, R.id.btnDownload);
            assertEquals(Constants.DOWNLOAD_FAILED_MESSAGE, ShadowToast.getTextOfLatestToast());
            // The viewers keep their download group.
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.llDownload).getVisibility());
        }
        // No record is written for either file.
        assertFalse(new SavedStatusDb(main).isDownloaded("gone.jpg"));
        assertFalse(new SavedStatusDb(main).isDownloaded("gone.mp4"));
    }

    @Test
    public void videoViewerWithoutItsListEntryClosesAndSaysSo() {
        // Position 0 has no entry in the list, so the viewer closes itself and shows a toast.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HOTP_W_VideoViewerActivity.class)
                .putExtra(Constants.VIDEO_POSITION_EXTRA, 0);
        // an empty list, as when the app was started again under this screen, and no list at all
        for (ArrayList<VideoItem> list : Arrays.asList(new ArrayList<VideoItem>(), null)) {
            // Leaves videoStatuses empty or null; setUp puts in a new list for the next test.
            Constants.videoStatuses = list;
            ActivityController<HOTP_W_VideoViewerActivity> controller = Robolectric.buildActivity(HOTP_W_VideoViewerActivity.class, intent).setup();
            opened.add(controller);
            assertTrue(controller.get().isFinishing());
            assertEquals("Video Not Available", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void savedRecordIsAskedBySourceNameAndForgottenBySavedName() {
        SavedStatusDb db = new SavedStatusDb(ApplicationProvider.getApplicationContext());
        // Records the source name and the saved copy's name. The quote in the source name is
        // stored and found again.
        db.addSavedStatus("it's.jpg", "IMG_1.jpg");
        assertTrue(db.isDownloaded("it's.jpg"));
        // isDownloaded looks up source names and isSaved looks up saved names; neither answers for
        // the other.
        assertFalse(db.isDownloaded("IMG_1.jpg"));
        assertTrue(db.isSaved("IMG_1.jpg"));
        assertFalse(db.isSaved("it's.jpg"));
        // Deleting by the saved name also forgets the source.
        db.delete("IMG_1.jpg");
        assertFalse(db.isDownloaded("it's.jpg"));
    }
}
