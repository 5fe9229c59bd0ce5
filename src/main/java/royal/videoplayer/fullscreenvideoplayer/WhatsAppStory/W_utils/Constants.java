/*
 * Holds what the status-saver screens share: static lists that the tabs fill and the viewers
 * index, the folder path and file-name parts from which FileCopyHelper builds copy names, and
 * intent keys, share texts and messages. Aliases point at the same string, so either spelling
 * works on either side of an intent. The lists are plain static ArrayLists shared across the
 * process with no locking.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import java.io.File;
import java.util.ArrayList;

import app.savedstatus.model.ImageItem;
import app.savedstatus.model.StatusFile;
import statusmodel.VideoItem;

/**
 * Folders, file-name rules, intent keys and the lists the status tabs share with their viewers.
 * Where two screens spell one intent key differently, both names hold the same value.
 */
public class Constants {
    // Image and video statuses of the status folder, newest first (filled by the two tabs)
    public static ArrayList<ImageItem> imageStatuses = new ArrayList<>();
    public static ArrayList<VideoItem> videoStatuses = new ArrayList<>();
    // Files of the saved folder, newest first (filled by the saved tab)
    public static ArrayList<StatusFile> statusFiles = new ArrayList<>();
    /**
     * StoryCacheUtils deletes these files from storage and then empties the list.
     */
    public static ArrayList<File> cacheFiles = new ArrayList<>();

    // Saved copies go to the DCIM folder plus this path
    public static final String savedFolderPath = "/Status Saver";
    /**
     * Images and videos use the same path, so both kinds of copies end up in one folder.
     */
    public static final String imageSaveFolder = savedFolderPath;
    public static final String videoSaveFolder = savedFolderPath;

    // Status files are picked by extension; saved copies also carry the marker FileCopyHelper
    // puts in front of their names
    public static final String imageExtension = ".jpg";
    public static final String secondImageExtension = ".jpeg";
    public static final String thirdImageExtension = ".png";
    public static final String videoExtension = ".mp4";
    public static final String secondVideoExtension = ".3gp";
    /**
     * A saved copy is named marker, then the current time in milliseconds, then the extension, for
     * example IMG_ plus digits plus .jpg.
     */
    public static final String imageMarker = "IMG_";
    public static final String videoMarker = "VID_";

    // Intent keys
    public static final String imagePositionExtra = "position";
    /**
     * POSITION_EXTRA and IMAGE_POSITION_EXTRA are the same "position" key, so a sender using one
     * and a reader using the other still match.
     */
    public static final String POSITION_EXTRA = imagePositionExtra;
    public static final String IMAGE_POSITION_EXTRA = imagePositionExtra;
    public static final String videoPositionExtra = "video_position";
    public static final String VIDEO_POSITION_EXTRA = videoPositionExtra;
    // true when the video comes from the saved list, with its path and name in the intent
    public static final String fromSavedExtra = "from_saved";
    /**
     * Read together with fromSavedExtra: the viewer gets the file's path and name directly instead
     * of an index into videoStatuses.
     */
    public static final String videoPathExtra = "video_path";
    public static final String VIDEO_PATH_EXTRA = videoPathExtra;
    public static final String videoNameExtra = "video_name";
    public static final String VIDEO_NAME_EXTRA = videoNameExtra;

    public static final String PREF_TAB_KEY = "status_tab";

    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Shares use the image type, while VIDEO_MIME_TYPE is a separate string.
     */
    public static final String SHARE_MIME_TYPE = IMAGE_MIME_TYPE;
    public static final String VIDEO_MIME_TYPE = "video/*";
    public static final String SHARE_TEXT = "Shared from Status Saver";
    public static final String CHOOSER_TITLE = "Share via";
    public static final String SHARE_CHOOSER_TITLE = CHOOSER_TITLE;
    public static final String VIDEO_SHARE_CHOOSER_TITLE = CHOOSER_TITLE;
    public static final String DOWNLOAD_SUCCESS_MESSAGE = "Status downloaded";
    public static final String DOWNLOAD_SUCCESS_MSG = DOWNLOAD_SUCCESS_MESSAGE;
    public static final String DOWNLOAD_FAILED_MESSAGE = "Status not downloaded";
    public static final String NOT_INSTALLED_MESSAGE = "WhatsApp is not installed";
    public static final String WHATSAPP_NOT_INSTALLED_MSG = NOT_INSTALLED_MESSAGE;
}
