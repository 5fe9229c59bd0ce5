/*
 * Holds one image status as plain fields: its name, file path and modification time, plus selected
 * and downloaded flags that callers set. It does no work itself, and every field keeps its Java
 * default (null, 0 or false) until a setter runs.
 */
package app.savedstatus.model;

/**
 * One image status: the grid entries of the images tab (Constants.imageStatuses, paged by the image
 * viewer) and the image-only copy of the saved list paged by the saved-image viewer.
 */
public class ImageItem {
    private String name;
    private String path;
    /**
     * Stored as given; nothing here checks or converts it.
     */
    private long lastModified;
    private boolean selected;
    private boolean downloaded;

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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
