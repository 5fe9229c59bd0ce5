/*
 * Sets up a fake device for listing tests: a MediaStore provider that answers from a static row
 * list, real files under external storage, a bound playback service, and a PlayerManager reset to
 * empty. Tests add videos with video, which writes both the file and its row, then use waitFor and
 * settle to let the background load reach the main looper.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.adapter.FolderAdapter;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;
import video.VideoItem;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;

/** Videos on the fake device (real files plus MediaStore rows), a bound service, and a clean PlayerManager. */
abstract class ListingTestSupport {

    Application app;
    File root;
    /**
     * Static because Robolectric creates the provider instance, not the test; each row is the
     * path, then the size as text.
     */
    static final ArrayList<String[]> rows = new ArrayList<>();

    /** The MediaStore the loader reads: one row per video the test put on the device. */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only DATA and SIZE are filled; every other column, display name included, is null,
            // so VideoLoader falls back to file names. The sort argument is ignored, so rows come
            // back in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(MediaStore.Video.Media.DATA) ? row[0]
                            : column.equals(MediaStore.Video.Media.SIZE) ? row[1] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUpDevice() {
        app = ApplicationProvider.getApplicationContext();
        root = Environment.getExternalStorageDirectory();
        // Cleared before each test since the list is static and would otherwise carry the previous
        // test's rows.
        rows.clear();
        // Registered under MediaStore's authority so the app's MediaStore queries reach
        // FakeMediaStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(FakeMediaStore.class));
        // PlayerManager is shared through getInstance, so every field a test may touch is reset
        // here.
        PlayerManager pm = PlayerManager.getInstance();
        pm.service = null;
        pm.currentFolder = null;
        pm.currentItem = null;
        pm.playlist = new ArrayList<>();
        pm.history = new ArrayList<>();
        pm.selectionMode = false;
        pm.isPaused = false;
        pm.resumeOnBind = false;
        pm.savedPosition = 0;
        FolderAdapter.folders.clear();
        // FileProvider keeps its roots in a static cache: drop those of an earlier test's storage dir.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Screens that bind HOTP_VideoService get this service's binder without a real bind.
        HOTP_VideoService service = Robolectric.setupService(HOTP_VideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HOTP_VideoService.class), service.onBind(null));
    }

    /** Puts a video file of the given size on the device and its row in MediaStore. */
    File video(String path, long bytes) throws Exception {
        File file = new File(root, path);
        // The path is relative to external storage, as in Movies/a.mp4, and its folders are
        // created first.
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing content, so the size on disk
            // matches the row.
            raf.setLength(bytes);
        }
        rows.add(new String[]{file.getPath(), String.valueOf(bytes)});
        return file;
    }

    /**
     * Builds the VideoItem fields VideoLoader would set for the same file, with the size read from
     * disk.
     */
    static VideoItem item(File file) {
        VideoItem v = new VideoItem();
        v.setPath(file.getPath());
        v.setName(file.getName());
        v.setFolderName(file.getParentFile().getName());
        v.setSizeInBytes(file.length());
        return v;
    }

    /** Runs the main looper until the condition holds (the loader answers from its own thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s; the final assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets loads started by replaced fragments land too, so they cannot reorder the list later. */
    static void settle() throws InterruptedException {
        // Ten rounds of a 20 ms sleep then idle, roughly 200 ms, with no condition to stop early.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView list, int position) {
        // A forced measure and layout at 480 by 2000 pixels makes the list bind its rows; a
        // position beyond what fits has no view holder, and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
