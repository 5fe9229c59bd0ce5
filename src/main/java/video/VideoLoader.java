/*
 * Queries MediaStore for videos on a worker thread, newest first by date added, turns each row
 * into a VideoItem and posts either the finished list or the thrown exception to the callback on
 * the main looper.
 */
package video;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the device's videos from MediaStore on a background thread and hands the list to the
 * callback on the main thread.
 */
public class VideoLoader {

    /**
     * Static, so all loaders share one worker thread and loads run one at a time in call order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * query reads columns by index 0 to 3, so this order must match those reads.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.SIZE
    };

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoLoader(FragmentActivity activity) {
        resolver = activity.getContentResolver();
    }

    public void load(final VideoLoadCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                final ArrayList<VideoItem> videos = query();
                mainHandler.post(() -> callback.onLoaded(videos));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    private ArrayList<VideoItem> query() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // A null cursor yields an empty list, reported through onLoaded, not onError.
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                VideoItem video = new VideoItem();
                video.setPath(path);
                // A null display name falls back to the file name; for /sdcard/Movies/a.mp4 that
                // is a.mp4.
                video.setName(cursor.getString(1) != null ? cursor.getString(1) : file.getName());
                video.setTitle(cursor.getString(2));
                video.setSizeInBytes(cursor.getLong(3));
                File parent = file.getParentFile();
                // The folder is the parent directory's own name, Movies in that example, or empty
                // when the path has no parent.
                video.setFolderName(parent != null ? parent.getName() : "");
                videos.add(video);
            }
        }
        return videos;
    }
}
