/*
 * Frees what the status screens hold once they close. Glide's in-memory images are dropped when
 * there were stories, the cache files are deleted from storage, and the two clear methods empty
 * the shared lists. The clear methods only empty lists, so the release calls must come first while
 * the lists still name the files.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import app.savedstatus.model.ImageItem;

/**
 * Frees what the status screens hold once they close: the decoded story images and the cache files.
 */
public class StoryCacheUtils {

    /** Drops the images Glide keeps in memory for the stories shown. */
    public static void releaseStories(Context context, List<ImageItem> stories) {
        if (!stories.isEmpty()) {
            // clearMemory empties Glide's whole memory cache, not only these stories' images;
            // Glide requires this call on the main thread.
            Glide.get(context).clearMemory();
        }
    }

    /** Deletes the cache files from storage. */
    public static void releaseCacheFiles(Context context, List<File> cacheFiles) {
        for (File file : cacheFiles) {
            // The result of each delete is ignored, and the list keeps every entry until
            // clearCacheFiles empties it.
            FileCopyHelper.deleteFile(file);
        }
    }

    public static void clearCacheFiles(Context context, List<File> cacheFiles) {
        cacheFiles.clear();
    }

    public static void clearStories(Context context, List<ImageItem> stories) {
        stories.clear();
    }
}
