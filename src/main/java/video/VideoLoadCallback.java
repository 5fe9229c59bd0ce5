/*
 * Two outcomes of a video load: failure or list.
 */
package video;

import java.util.ArrayList;

/** Receives the result of VideoLoader.load on the main thread. */
public interface VideoLoadCallback {

    void onError(Exception e);

    void onLoaded(ArrayList<VideoItem> videos);
}
