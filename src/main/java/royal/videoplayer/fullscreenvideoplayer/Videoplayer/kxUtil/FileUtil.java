/*
 * Static helpers that share an application context, set by init, and a map of permission answers.
 * getFileName asks a content provider for a display name when it can and otherwise takes the uri's
 * last path segment. getShareIntent wraps a video file in a FileProvider uri, and getFileFormat
 * reads the extension from a path.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import video.VideoItem;

/** File helpers shared by the lists and the player. */
public class FileUtil {

    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    public static final String AUTHORITY = "royal.videoplayer.fullscreenvideoplayer.provider";

    /**
     * Null until init runs; getFileName then skips the provider query.
     */
    private static Context appContext;
    /** The last answer for each permission asked, true when granted. */
    public static final Map<String, Boolean> permissionResults = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Walks the shorter of the two arrays; requestCode is not used, and a later answer for the
        // same permission overwrites the earlier one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            permissionResults.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** The shown name of a file or content uri: its display name if the provider has one, else its last segment. */
    public static String getFileName(String uri) {
        Uri parsed = Uri.parse(uri);
        if ("content".equals(parsed.getScheme()) && appContext != null) {
            // try-with-resources closes the cursor even when a name is returned from inside it.
            try (Cursor cursor = appContext.getContentResolver().query(parsed,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no display name: fall back to the uri's last segment
            }
        }
        String segment = parsed.getLastPathSegment();
        // When the uri has no path segment, the input string itself is returned.
        return segment != null ? segment : uri;
    }

    /** An ACTION_SEND intent carrying the video file through the app's FileProvider. */
    public static Intent getShareIntent(Activity activity, VideoItem video) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(video.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri through the grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The file's extension without the dot, e.g. "mp4"; empty when it has none. */
    public static String getFileFormat(String path) {
        // Taking the file name first means dots in folder names are never read; '/x/a.tar.gz'
        // gives 'gz'.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
