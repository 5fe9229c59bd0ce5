/*
 * Describes one video file for lists, search and the player, with fallbacks in getTitle and
 * getFolderName when the loader left a field null. Size is kept in bytes and formatted only in
 * getSize. equals is not overridden, so list lookups such as the service's indexOf find only the
 * same object.
 */
package video;

import java.io.File;
import java.util.Locale;

/**
 * One video on the device. The same class serves the folder list, the video list, search and the
 * player. getSize() is the size as shown; getSizeInBytes() is what the size sort compares.
 */
public class VideoItem {

    private String name;
    private String title;
    private String path;
    private String folderName;
    private long sizeInBytes;
    private boolean selected;
    private boolean longPressed;

    public VideoItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The shown title: the one the loader read, else the file name. */
    public String getTitle() {
        // A null title falls back to the name, which may itself be null.
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The name of the folder holding the file; taken from the path when the loader did not set it. */
    public String getFolderName() {
        if (folderName == null && path != null) {
            // Example: "/sdcard/Movies/a.mp4" gives "Movies"; a bare "a.mp4" has no parent and
            // gives "". With both fields null the result is null.
            File parent = new File(path).getParentFile();
            return parent != null ? parent.getName() : "";
        }
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    /** The size as shown, e.g. "512 KB" or "1.5 MB". */
    public String getSize() {
        if (sizeInBytes < 1024 * 1024) {
            // Below 1 MiB the integer division rounds down: 524288 bytes give "512 KB" and 1000
            // bytes give "0 KB".
            return (sizeInBytes / 1024) + " KB";
        }
        // Example: 1572864 bytes give "1.5 MB"; Locale.US keeps the decimal point a dot whatever
        // the device's language.
        return String.format(Locale.US, "%.1f MB", sizeInBytes / (1024.0 * 1024.0));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    public void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }
}
