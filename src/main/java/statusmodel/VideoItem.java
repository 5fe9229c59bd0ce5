/*
 * Holds the name, path and last-modified time of one video status as plain fields with getters and
 * setters.
 */
package statusmodel;

/**
 * One video status of the videos tab: the element of Constants.videoStatuses, which the video
 * viewer indexes.
 */
public class VideoItem {
    private String name;
    private String path;
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
