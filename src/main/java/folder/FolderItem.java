/*
 * Pairs a folder's name and path with a mutable list of its videos.
 */
package folder;

import java.util.ArrayList;

import video.VideoItem;

/** A device folder and the videos in it. */
public class FolderItem {

    private String name;
    private String path;
    /**
     * Starts empty, and getVideos returns this same list, so FolderGrouper adds to it directly;
     * setVideos swaps it out.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public FolderItem() {
    }

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
