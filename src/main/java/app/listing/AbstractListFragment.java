/*
 * Gives every listing fragment do-nothing defaults for selection count, sorting, orientation and
 * setVideos, so a host can call them on any subclass.
 */
package app.listing;

import java.util.ArrayList;

import video.VideoItem;

public abstract class AbstractListFragment extends BaseFragment {

    public int getItemCount(){
        return 0;
    }
    public void clearSelection(){}
    public void onOrientationChanged(int orientation){}
    public void sortByNameAscending(){}
    public void sortBySize(){}
    public void sortByNameDescending(){}
    public void setVideos(ArrayList<VideoItem> videos){}
}
