/*
 * Builds one FolderItem per distinct parent path in a single pass, appending each video to its
 * folder's list in input order. The LinkedHashMap keeps the folders in first-seen order.
 */
package folder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import video.VideoItem;

/** Groups videos by the folder that holds them, folders in the order their first video came. */
public class FolderGrouper {

    public static ArrayList<FolderItem> groupVideos(ArrayList<VideoItem> videos) {
        LinkedHashMap<String, FolderItem> folders = new LinkedHashMap<>();
        for (VideoItem video : videos) {
            File parent = new File(video.getPath()).getParentFile();
            // A path with no parent, such as a bare file name, is grouped under '/'.
            String path = parent != null ? parent.getPath() : "/";
            FolderItem folder = folders.get(path);
            if (folder == null) {
                folder = new FolderItem(parent != null ? parent.getName() : path, path);
                folders.put(path, folder);
            }
            folder.getVideos().add(video);
        }
        return new ArrayList<>(folders.values());
    }
}
