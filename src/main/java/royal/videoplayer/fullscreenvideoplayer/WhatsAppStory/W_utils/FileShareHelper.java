/*
 * Helps the status screens share and open files: it turns a file into a content URI through the
 * app's FileProvider and checks whether a package is installed. Both methods are static and keep
 * no state.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sharing helpers: content URIs through the app's FileProvider, and whether a package is installed.
 */
public class FileShareHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is how the
            // method answers false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A content:// URI other apps can read, from the provider declared as package + ".provider". */
    public static Uri getShareUri(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to serve.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
