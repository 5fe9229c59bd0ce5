/*
 * Builds new file names for saved statuses in a folder under DCIM and copies bytes into them.
 * Names are marker, current time in milliseconds and extension, which is what the saved tab looks
 * for. newFile creates the folder and steps the time forward until the name is free, copyFile
 * streams the source into the chosen file, and deleteFile removes a file.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies statuses into the saved folder (DCIM plus a folder path such as
 * Constants.savedFolderPath). Copies are named marker + time + extension, which is what the saved
 * tab looks for.
 */
public class FileCopyHelper {

    /** A new file for a saved image: IMG_&lt;time&gt;.jpg in the given folder. */
    public static File createOutputFile(Context context, String folder) {
        return newFile(folder, Constants.imageMarker, Constants.imageExtension);
    }

    /** A new file for a saved video: VID_&lt;time&gt; plus the given extension (as getExtension gives it). */
    public static File createOutputFileWithExtension(Context context, String folder, String extension) {
        return newFile(folder, Constants.videoMarker, extension);
    }

    /** The extension of a file name with its dot, e.g. ".mp4"; empty when the name has none. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Takes everything from the last dot: "clip.mp4" gives ".mp4" and "a.b.3gp" gives ".3gp".
        return dot < 0 ? "" : fileName.substring(dot);
    }

    public static void copyFile(File source, File destination) throws IOException {
        // Try-with-resources closes both streams even when a read or write throws; the IOException
        // then reaches the caller.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop; only the bytes
            // actually read are written.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    // Creates the folder when missing; a later time is taken while the name is already used
    private static File newFile(String folder, String marker, String extension) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + folder);
        // mkdirs does nothing when the folder already exists; it also creates any missing parent
        // folders.
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(dir, marker + time + extension);
        // Example: if IMG_1000.jpg exists, IMG_1001.jpg is tried next, and so on until a name is
        // free.
        while (file.exists()) {
            file = new File(dir, marker + (++time) + extension);
        }
        return file;
    }
}
