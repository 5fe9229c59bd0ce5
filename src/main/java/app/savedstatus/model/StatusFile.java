/*
 * Holds one saved-folder file as plain fields: name, path, modification time, whether it is a
 * video and whether it is selected. Nothing is computed here, and fields stay at their Java
 * defaults until set.
 */
package app.savedstatus.model;

/**
 * One file of the saved folder (Constants.statusFiles), image or video.
 */
public class StatusFile {
    private String name;
    private String path;
    private long lastModified;
    /**
     * False until setVideo(true) is called, so an entry never marked counts as an image.
     */
    private boolean video;
    private boolean selected;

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

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
